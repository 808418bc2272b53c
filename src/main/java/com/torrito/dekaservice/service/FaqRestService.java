/*
 * Fetches FAQ categories in the caller's language by handing a chosen service call to the base
 * class's execute. The handler passed along saves fresh results to the local database and reads
 * them back from there. The language picks one of five calls, and anything unrecognised falls back
 * to English.
 */
package com.torrito.dekaservice.service;

import android.content.Context;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.pojo.FaqCategory;

import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class FaqRestService extends DKRestService
{

	@Override
	protected String getAppUrl() {
		return "http://api-home.example/home/faqs/";
	}

	@Override
	protected void addInterceptors(OkHttpClient.Builder httpClientBuilder) {
		//nothing to add
	}

	public FaqRestService(Context context) {currentContext=context;}
	
	public void getFaqs(String lang, ServiceCallback<List<FaqCategory>> callback) {
		ServiceHandler<ServerListResponse<FaqCategory>, List<FaqCategory>> handler = new ServiceHandler<ServerListResponse<FaqCategory>, List<FaqCategory>>() {

			@Override
			public void manageResults(ServerListResponse<FaqCategory> result) {
				// Only a response with a non-null data list is saved; otherwise the database keeps
				// what it already held.
				if (result != null && result.getDatas() != null) {
					DatabaseUtils.get().saveFaqCategories(result.getDatas());
				}
			}

			@Override
			public List<FaqCategory> retrieveFromDatabase() {
				// Gives execute the locally stored categories; when it is called is decided by the
				// base class.
				return DatabaseUtils.get().getFaqsCategories();
			}
		};

		// A null language falls back to the device locale; for example, a device set to French
		// gives "fr".
		if (lang == null) {
			lang = Locale.getDefault().getLanguage();
		}

		Call<ServerListResponse<FaqCategory>> serviceCall;

		// Codes are compared exactly, so only lower-case es, it, fr and el match. Anything else,
		// including "en", uses the English call.
		if (lang.equals("es")) {
			serviceCall = service.getEsFaqs();
		} else if (lang.equals("it")) {
			serviceCall = service.getItFaqs();
		} else if (lang.equals("fr")) {
			serviceCall = service.getFrFaqs();
		} else if (lang.equals("el")) {
			serviceCall = service.getElFaqs();
		} else {
			serviceCall = service.getEnFaqs();
		}
		execute(handler, callback, serviceCall);
	}
	
}
