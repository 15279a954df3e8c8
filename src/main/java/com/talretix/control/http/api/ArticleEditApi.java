/*
 * Describes an edit call to data/user/article/edit/. It carries the session's accesstoken, userid
 * and pwd, captured at construction. Setters fill content, id, title, toid and typeid. arcrank,
 * istopic, tag1 and topicid have no setter here and keep their default null.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 编辑帖子
 */

public final class ArticleEditApi implements IRequestApi {

    private String content;

    private String arcrank;

    private String id;

    private String istopic;

    private String tag1;

    private String title;

    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();

    private String toid;

    private String topicid;

    private String typeid;


    public ArticleEditApi setContent(String content) {
        this.content = content;
        return this;
    }


    public ArticleEditApi setId(String id) {
        this.id = id;
        return this;
    }


    public ArticleEditApi setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * This writes toid, not id, even though the parameter is called id; setId is the one that sets
     * the article id.
     */
    public ArticleEditApi setToid(String id) {
        this.toid = id;
        return this;
    }


    /**
     * The method name uses TypeId, but the value is stored in the typeid field.
     */
    public ArticleEditApi setTypeId(String typeid) {
        this.typeid = typeid;
        return this;
    }


    @Override
    public String getApi() {
        return "data/user/article/edit/";
    }

}
