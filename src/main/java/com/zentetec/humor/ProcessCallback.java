/*
 * Receives a request's progress: the HTTP status outcomes, a parsing stage, and final success or
 * failure together with its ResultSet.
 */
package com.zentetec.humor;

import com.meltario.model.ResultSet;

public interface ProcessCallback {
	public void onHttp200();

	public void onHttp404();

	public void onHttpFaild();

	public void onHttp500();

	public void onParsing();

	public void onParseFail();

	public void onFailed(ResultSet data);

	public void onSucess(ResultSet data);
}
