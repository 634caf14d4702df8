/*
 * Declares no fields, so Gson parsing a reply into this type keeps none of the reply's keys.
 */
package com.calvinia.ott_android.api.models.response;

public class APIAddWatchListResponse {
}
