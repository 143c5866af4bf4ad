package com.huaban.android.common.Models;

public class HBPromoteUser {

	private int status;
	/**
	 * Primitives (status, priority, updatedAt) default to 0 when absent, so 0 cannot be told apart
	 * from missing.
	 */
	private long updatedAt;
	private int priority;
	/**
	 * The user object and userId are kept independently, and no check ties one to the other.
	 */
	private HBUser user;
	private String category;
	/**
	 * Boxed Long ids stay null when absent, so check them before unboxing.
	 */
	private Long promoteUserId;
	private String description;
	private Long userId;

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public int getPriority() {
		return priority;
	}

	public Long getPromoteUserId() {
		return promoteUserId;
	}

	public int getStatus() {
		return status;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public HBUser getUser() {
		return user;
	}

	public Long getUserId() {
		return userId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPromoteUserId(Long promoteUserId) {
		this.promoteUserId = promoteUserId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUser(HBUser user) {
		this.user = user;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
