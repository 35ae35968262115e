/*
 * Holds a user's id, name, email, phone, address, avatar and remark as a serializable record.
 * There is no constructor or initializer, so every field is null until it is set. getTitle returns
 * the same value as getName, and getType the same as getRemark, so setName and setRemark change
 * both.
 */
package com.hj.quiz.module;

import java.io.Serializable;

public final class UserProfile
  implements Serializable
{
  private String address;
  private String avatar;
  private String email;
  private String id;
  private String name;
  private String phone;
  private String remark;

  public final String getName()
  {
    return this.name;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final String getId() {
    return this.id;
  }
  public final void setId(String id) {
    this.id = id;
  }
  public final String getAvatar() {
    return this.avatar; }

  public final String getTitle() { return this.name; }

  public final String getType() { return this.remark; }

  public final String getEmail() { return this.email; }

  public final void setEmail(String email)
  {
    this.email = email;
  }

  public final String getAddress() {
    return this.address; }

  public final String getRemark() { return this.remark; }

  public final void setRemark(String remark) {
    this.remark = remark; }

  public final void setPhone(String phone) { this.phone = phone; }

  public final void setAvatar(String avatar) { this.avatar = avatar; }

  public final void setAddress(String address) {
    this.address = address;
  }
}
