/*
 * Serializable product record that mixes display fields (title, subtitle, image link, price) with
 * detail fields (brand, material, stock, origin, rating, reviews, size, color). Every field is
 * public and every field except image is a String, so numeric-looking values such as price, stock
 * and rating are stored as given and never parsed.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class Product implements Serializable {
	public String title;     // 产品标题
	public String subtitle;  // 产品描述
	public String imageUrl;  // 产品图片地址
	public String link;      // 详情页地址
	public String price;     // 产品价格
	public String description;
	
	public String category;
	/**
	 * Kept by reference: getImage returns this same array, so changes made through it alter the
	 * product.
	 */
	public byte[] image;     // 产品二进制图片
	public String brand;     // 产品品牌
	public String material;  // 成    分
	public String stock;     // 库存数量
	public String origin;    // 产品产地
	public String rating;    // 产品评分
	public String reviews;   // 产品评分人数
	public String remark;     
	public String size;      // 包装
	public String color;
	
	public final String getCategory() {
		return category;
	}
	public final void setCategory(String category) {
		this.category = category;
	}
	public final String getBrand() {
		return brand;
	}
	public final void setBrand(String brand) {
		this.brand = brand;
	}
	public final String getMaterial() {
		return material;
	}
	public final void setMaterial(String material) {
		this.material = material;
	}
	public final String getStock() {
		return stock;
	}
	/**
	 * origin has only a setter and image has only a getter; the other side of each must use the
	 * field directly.
	 */
	public final void setOrigin(String origin) {
		this.origin = origin;
	}
	public final String getRating() {
		return rating;
	}
	public final void setStock(String stock) {
		this.stock = stock;
	}
	public final String getReviews() {
		return reviews;
	}
	public final void setRating(String rating) {
		this.rating = rating;
	}
	public final String getRemark() {
		return remark;
	}
	public final void setReviews(String reviews) {
		this.reviews = reviews;
	}
	public final String getSize() {
		return size;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	public final String getColor() {
		return color;
	}
	public final void setSize(String size) {
		this.size = size;
	}
	public final String getImageUrl() {
		return imageUrl;
	}
	public final void setColor(String color) {
		this.color = color;
	}
	public final String getTitle() {
		return title;
	}
	/**
	 * Stores into imageUrl, despite the parameter name.
	 */
	public final void setImageUrl(String iconUrl) {
		this.imageUrl = iconUrl;
	}
	public final String getSubtitle() {
		return subtitle;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getLink() {
		return link;
	}
	/**
	 * Writes subtitle, not description; setDescription below is the method that sets description.
	 */
	public final void setSubtitle(String description) {
		this.subtitle = description;
	}
	public final String getPrice() {
		return price;
	}
	public final void setLink(String url) {
		this.link = url;
	}
	public final String getDescription() {
		return description;
	}
	public final void setPrice(String price) {
		this.price = price;
	}
	public final byte[] getImage() {
		return image;
	}
	/**
	 * Sets description. The parameter name suggests price text, but nothing is parsed or checked.
	 */
	public final void setDescription(String price_desc) {
		this.description = price_desc;
	}
}
