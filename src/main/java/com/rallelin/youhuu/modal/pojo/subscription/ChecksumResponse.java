/*
 * Holds a single checksum string. The field is package-private, so code in the same package can
 * read it without the getter.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

public class ChecksumResponse {
	String checksum;

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
}
