/*
 * Carries one article's detail fields (text, image, video and handbook strings plus a redirect
 * address) and passes them between Android components as a Parcelable. writeToParcel, the Parcel
 * constructor and readFromParcel must all use the same field order, and that order differs from
 * the declaration order: redirecturl follows body, and videotit comes before videodown. CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.talretix.control.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArticleDetailBean implements Parcelable {

  private String id;
  private String title;
  private String body;
  private String img;
  private String videourl;
  private String videodown;
  private String videoimg;
  private String handbook;
  private String handbookurl;
  private String videotit;
  private String redirecturl;

  /**
   * Leaves every field null, for code that fills the bean through setters.
   */
  public ArticleDetailBean() {
  }

  public String getBody() {
    return body;
  }

  public String getHandbook() {
    return handbook;
  }

  public String getHandbookurl() {
    return handbookurl;
  }

  public String getId() {
    return id;
  }

  public String getImg() {
    return img;
  }

  public String getRedirecturl() {
    return redirecturl;
  }

  public String getTitle() {
    return title;
  }

  public String getVideodown() {
    return videodown;
  }

  public String getVideoimg() {
    return videoimg;
  }

  public String getVideotit() {
    return videotit;
  }

  public String getVideourl() {
    return videourl;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setHandbook(String handbook) {
    this.handbook = handbook;
  }

  public void setHandbookurl(String handbookurl) {
    this.handbookurl = handbookurl;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public void setRedirecturl(String redirecturl) {
    this.redirecturl = redirecturl;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setVideodown(String videodown) {
    this.videodown = videodown;
  }

  public void setVideoimg(String videoimg) {
    this.videoimg = videoimg;
  }

  public void setVideotit(String videotit) {
    this.videotit = videotit;
  }

  public void setVideourl(String videourl) {
    this.videourl = videourl;
  }

  @Override
  public int describeContents() {
    // Returns zero because every field is a plain string, with no file descriptors needing special
    // flags.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes eleven strings in a fixed order; null fields are written as null and come back as
    // null from readString.
    dest.writeString(this.id);
    dest.writeString(this.title);
    dest.writeString(this.body);
    dest.writeString(this.redirecturl);
    dest.writeString(this.img);
    dest.writeString(this.videourl);
    dest.writeString(this.videotit);
    dest.writeString(this.videodown);
    dest.writeString(this.videoimg);
    dest.writeString(this.handbook);
    dest.writeString(this.handbookurl);
  }

  /**
   * Overwrites every field of an existing instance, relying on the exact order writeToParcel used;
   * a mismatch would silently move values into the wrong fields.
   */
  public void readFromParcel(Parcel source) {
    this.id = source.readString();
    this.title = source.readString();
    this.body = source.readString();
    this.redirecturl = source.readString();
    this.img = source.readString();
    this.videourl = source.readString();
    this.videotit = source.readString();
    this.videodown = source.readString();
    this.videoimg = source.readString();
    this.handbook = source.readString();
    this.handbookurl = source.readString();
  }

  /**
   * Reads the same eleven strings in write order, so adding a field means changing this
   * constructor, readFromParcel and writeToParcel together.
   */
  public ArticleDetailBean(Parcel in) {
    this.id = in.readString();
    this.title = in.readString();
    this.body = in.readString();
    this.redirecturl = in.readString();
    this.img = in.readString();
    this.videourl = in.readString();
    this.videotit = in.readString();
    this.videodown = in.readString();
    this.videoimg = in.readString();
    this.handbook = in.readString();
    this.handbookurl = in.readString();
  }

  /**
   * Lets the platform recreate single instances and typed arrays from a parcel.
   */
  public static final Parcelable.Creator<ArticleDetailBean> CREATOR = new Parcelable.Creator<ArticleDetailBean>() {
    @Override
    public ArticleDetailBean createFromParcel(Parcel source) {
      return new ArticleDetailBean(source);
    }

    @Override
    public ArticleDetailBean[] newArray(int size) {
      return new ArticleDetailBean[size];
    }
  };
}
