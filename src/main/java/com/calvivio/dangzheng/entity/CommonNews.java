/*
 * Carries one article as a plain Serializable bean, so it can travel in intent extras. Each field
 * has a getter and a setter, and there is no other logic. An instance can carry only the article
 * ID with notificationNews set, and the push screen then fetches the rest.
 */
package com.calvivio.dangzheng.entity;

import java.io.Serializable;

/**
 * 文章（推送、分享、收藏等处传递）
 */
public class CommonNews implements Serializable {

    /**
     * A serialized form written with a different value fails to deserialize into this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numeric article id; the push screen sends it to its fetch as a decimal string.
     */
    private int artID;
    private String artName;
    private String artCss;
    private String author;
    /**
     * HTML body, loaded into a WebView as text/html in UTF-8.
     */
    private String contents;
    private String publishDate;
    private String source;
    private String keys;
    private String description;
    private String url;
    private String imgUrl;
    private String remoteID;
    /**
     * False by default, so an instance built without setting it is shown as it stands.
     */
    private boolean notificationNews;

    public int getArtID() {
        return artID;
    }

    public void setArtID(int artID) {
        this.artID = artID;
    }

    public String getArtName() {
        return artName;
    }

    public void setArtName(String artName) {
        this.artName = artName;
    }

    public String getArtCss() {
        return artCss;
    }

    public void setArtCss(String artCss) {
        this.artCss = artCss;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public boolean isNotificationNews() {
        return notificationNews;
    }

    public void setNotificationNews(boolean notificationNews) {
        this.notificationNews = notificationNews;
    }
}
