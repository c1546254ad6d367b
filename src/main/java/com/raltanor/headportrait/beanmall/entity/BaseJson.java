/*
 * Carries the status code and description that the extending response types share; the request
 * callbacks check StatusCode to choose between success and failure.
 */
package com.raltanor.headportrait.beanmall.entity;

public class BaseJson {

	public String StatusCode;

	public String Description;

	public String getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(String status) {
		this.StatusCode = status;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

}
