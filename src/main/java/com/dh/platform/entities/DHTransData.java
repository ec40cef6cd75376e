/*
 * One transaction record, with every order field held as text except region and retryCount. SDK
 * code fills it through the setters or directly. DHSDKCfg posts it, and TransDataDao stores it as
 * one row.
 */
package com.dh.platform.entities;

/**
 * One transaction record: an order as it is posted to payurl, and as TransDataDao stores it until
 * the server accepts it.
 */
public class DHTransData {
	/**
	 * Row id in TransDataDao; 0 while not stored.
	 */
	public long id;
	public String dhorder;
	public String gameid;
	public String areaid;
	public String userid;
	public String username;
	public String roleid;
	public String proid;
	public String proname;
	public String pronum;
	public String price;
	public String channel;
	public String memo;
	public String sdkmemo;
	/**
	 * payurl is the address a record is posted to, not a field of the body, but it is stored so a
	 * later upload knows where to send.
	 */
	public String payurl;
	public String currency;
	public String remark;
	/**
	 * region is an int here, while DHSDKCfg sends it as text.
	 */
	public int region;
	/**
	 * retryCount is stored and read back by TransDataDao, but it is never sent to the server.
	 */
	public int retryCount;

	public DHTransData() {
	}

	/**
	 * DHSDKCfg uses this id to delete the stored row once the server accepts the record.
	 */
	public long getId() {
		return id;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public void setPronum(String pronum) {
		this.pronum = pronum;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setSdkmemo(String sdkmemo) {
		this.sdkmemo = sdkmemo;
	}

	public void setPayurl(String payurl) {
		this.payurl = payurl;
	}

	@Override
	public String toString() {
		// username, role, memo and currency fields are left out of this text.
		return "DHTransData [id=" + id + ", dhorder=" + dhorder + ", gameid=" + gameid + ", userid=" + userid
				+ ", proid=" + proid + ", price=" + price + ", channel=" + channel + ", region=" + region
				+ ", retryCount=" + retryCount + ", payurl=" + payurl + "]";
	}
}
