/*
 * A mutable holder for one campaign, filled through its setters and read through its getters.
 * HorizontalAdapter uses the title, icon and link. VPFullScreenAdapter uses the title, big image
 * and link. Fields never set keep Java defaults: null strings, 0 for position, type and rating,
 * and false for the booleans.
 */
package ixvorio.com.ads.model;

/**
 * One campaign from the campaign server, as GetCampaign reads it: the texts are already localized,
 * position and rating come from the image_vn field, and adsInfo is the raw config string.
 */
public class CampaignAds {
	private String sPackage;
	private String sTitle;
	private String sDecrition;
	private String sIcon;
	private String sImage;
	private String sLink;
	/**
	 * The store groups campaigns by this value: 1 for the pager, 2 for the row, 3 for the featured
	 * card and 4 for the grid.
	 */
	private int postion;
	/**
	 * The tests expect values such as 4.5f or 4.2f, matched exactly.
	 */
	private float rating;
	private int type;
	private boolean showRate;
	private boolean active;
	private String adsInfo;

	public String getsPackage() {
		return sPackage;
	}

	public void setsPackage(String sPackage) {
		this.sPackage = sPackage;
	}

	public String getsTitle() {
		return sTitle;
	}

	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public String getsDecrition() {
		return sDecrition;
	}

	public void setsDecrition(String sDecrition) {
		this.sDecrition = sDecrition;
	}

	public String getsIcon() {
		return sIcon;
	}

	public void setsIcon(String sIcon) {
		this.sIcon = sIcon;
	}

	public String getsImage() {
		return sImage;
	}

	public void setsImage(String sImage) {
		this.sImage = sImage;
	}

	public String getsLink() {
		return sLink;
	}

	public void setsLink(String sLink) {
		this.sLink = sLink;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Boolean getters use the get prefix rather than is, so callers must use getShowRate and
	 * getActive.
	 */
	public boolean getShowRate() {
		return showRate;
	}

	public void setShowRate(boolean showRate) {
		this.showRate = showRate;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getAdsInfo() {
		return adsInfo;
	}

	public void setAdsInfo(String adsInfo) {
		this.adsInfo = adsInfo;
	}
}
