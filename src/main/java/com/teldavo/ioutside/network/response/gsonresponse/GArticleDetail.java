/*
 * Response wrapper holding one ArticleDetail in the field named article, read and replaced through
 * the getter and setter.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.homepage.model.ArticleDetail;

public class GArticleDetail {
    private ArticleDetail article;

    public ArticleDetail getArticle() {
        return article;
    }
    public void setArticle(ArticleDetail article) {
        this.article = article;
    }
}
