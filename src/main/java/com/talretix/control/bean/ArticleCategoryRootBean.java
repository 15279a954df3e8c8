/*
 * Holds a list of article category beans, starting as an empty list until setList replaces it,
 * null included.
 */
package com.talretix.control.bean;

import java.util.ArrayList;
import java.util.List;

public class ArticleCategoryRootBean {

  private List<ArticleCategoryBean> list = new ArrayList<>();

  public List<ArticleCategoryBean> getList() {
    return list;
  }

  public void setList(List<ArticleCategoryBean> list) {
    this.list = list;
  }
}
