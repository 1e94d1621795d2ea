/*
 * Picks and caches one shared client by a combined index: indices below
 * WebServiceHttpUtils.URL_LOAD.length select the HTTP client, and larger ones select the SOAP
 * client, shifted down by that length.
 */
package cn.zendenor.car.soap;

import cn.zendenor.car.components.FHTApplication;

public class WebServiceUtils{
		static WebServiceInterface utils;
		public static WebServiceInterface getInstance(){
			return (utils!=null)?utils:getInstance(FHTApplication.user.getUrlIndex());
		}

		public static WebServiceInterface getInstance(int urlIndex){
			int length = WebServiceHttpUtils.URL_LOAD.length;
			if(urlIndex<length){
				utils=WebServiceHttpUtils.getInstance(urlIndex);
			}else{
				utils=WebServiceSoapUtils.getInstance(urlIndex-length);
			}
			return utils;
		}
}
