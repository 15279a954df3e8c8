package com.talretix.control.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty rather than null, but setList may replace it with null.
 */
public class ArticleCategoryRootBean {

  private List<com.talretix.control.bean.ArticleCategoryBean> list = new ArrayList<>();

  public List<com.talretix.control.bean.ArticleCategoryBean> getList() {
    return list;
  }

  public void setList(List<com.talretix.control.bean.ArticleCategoryBean> list) {
    this.list = list;
  }
}
