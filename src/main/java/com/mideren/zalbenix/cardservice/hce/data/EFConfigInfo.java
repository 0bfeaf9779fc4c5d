/*
 * Keeps one shared DataConfig in the INSTANCE singleton and forwards its header, AID and
 * config-info strings, giving "" for each until update is called or after clear.
 */
package com.mideren.zalbenix.cardservice.hce.data;

public enum EFConfigInfo{
	INSTANCE;

	private DataConfig config;

	public void clear(){
		this.config = null;
	}

	public void update(DataConfig config){
		this.config = config;
	}

	public String getDFHeader(){
		if( this.config == null ){
			return "";
		}else{
			return this.config.getDFHeader();
		}
	}
	public String getDFAid(){
		if( this.config == null ){
			return "";
		}else{
			return this.config.getDFAid();
		}
	}
	public String getEFHeader(){
		if( this.config == null ){
			return "";
		}else{
			return this.config.getEFHeader();
		}
	}
	public String getConfigInfo(){
		if( this.config == null ){
			return "";
		}else{
			return this.config.getConfigInfo();
		}
	}


	/**
	 * Each combined value joins a header with the same config info; with no config both come back
	 * as "".
	 */
	public String getDFConfig(){
		return getDFHeader() + getConfigInfo();
	}
	public String getEFConfig(){
		return getEFHeader() + getConfigInfo();
	}
}
