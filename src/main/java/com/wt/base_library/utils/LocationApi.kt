/*
 * Both lookups go through get, which builds the URL from the setting, appends the tk key, and
 * parses the body as a JSON object. reverseGeoCode sends a lon/lat point as postStr with
 * type=geocode and maps "result" into GeoCode. geocoder sends the address as ds.keyWord and maps
 * "location" into GeoCodeResult. The obj and str helpers turn missing fields into null or "", so
 * partial answers still yield objects.
 */
package com.wt.base_library.utils

import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * The map service's geocoder (天地图): reverseGeoCode turns a point into an address, geocoder turns
 * an address into a point. The service's address and key are settings (the Java system properties
 * map.geocoder.url, by default the backend's host (erp.host) + "/geocoder", and map.tk). The requests run on an io thread; when the service can't be
 * reached or finds nothing, the Observable completes without a value.
 */
object LocationApi {
    private const val TAG = "LocationApi"

    /**
     * One client, built on first use, is shared by all calls, with 10-second connect and read
     * limits.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * This is a getter, so the property is read on every request and a change at run time applies
     * to the next call.
     */
    private val url: String
        get() = System.getProperty("map.geocoder.url", BaseUrlConst.DOMAIN + "/geocoder")!!

    private val key: String
        get() = System.getProperty("map.tk", "")!!

    /**
     * params holds "lon" and "lat" (degrees, as numbers or strings).
     */
    fun reverseGeoCode(params: Map<String, *>): Observable<GeoCode> {
        val point = JsonObject()
        // A missing key stringifies to the text "null" rather than failing here; numbers and
        // strings are both sent as text.
        point.addProperty("lon", params["lon"].toString().trim())
        point.addProperty("lat", params["lat"].toString().trim())
        point.addProperty("ver", 1)
        // The JSON travels as a plain query value; get's addQueryParameter takes care of URL
        // encoding.
        return get(mapOf("postStr" to point.toString(), "type" to "geocode"))
            .flatMap { json ->
                val result = json.obj("result")
                // An answer without a "result" object completes empty, exactly like a network
                // failure, so subscribers cannot tell the two apart.
                if (result == null) Observable.empty() else Observable.just(toGeoCode(result))
            }
    }

    /**
     * The point of an address such as "北京市海淀区莲花池西路28号".
     */
    fun geocoder(address: String): Observable<GeoCodeResult> {
        val ds = JsonObject()
        ds.addProperty("keyWord", address)
        return get(mapOf("ds" to ds.toString()))
            .flatMap { json ->
                val location = json.obj("location")
                // score arrives as text; a missing or non-integer score such as "85.5" becomes 0.
                if (location == null) Observable.empty()
                else Observable.just(
                    GeoCodeResult(
                        score = location.str("score").toIntOrNull() ?: 0,
                        level = location.str("level"),
                        lon = location.str("lon"),
                        lat = location.str("lat"),
                        keyWord = location.str("keyWord")
                    )
                )
            }
    }

    private fun toGeoCode(result: JsonObject): GeoCode {
        val location = result.obj("location")
        val component = result.obj("addressComponent") ?: JsonObject()
        // A missing "location" gives lon and lat 0.0. A missing "addressComponent" becomes an
        // empty object, so all its strings are "". Distances that do not parse as numbers become
        // 0.0.
        return GeoCode(
            formattedAddress = result.str("formatted_address"),
            location = LonLat(
                lon = location?.str("lon")?.toDoubleOrNull() ?: 0.0,
                lat = location?.str("lat")?.toDoubleOrNull() ?: 0.0
            ),
            addressComponent = AddressComponent(
                address = component.str("address"),
                town = component.str("town"),
                nation = component.str("nation"),
                city = component.str("city"),
                countyCode = component.str("county_code"),
                poiPosition = component.str("poi_position"),
                county = component.str("county"),
                cityCode = component.str("city_code"),
                addressPosition = component.str("address_position"),
                poi = component.str("poi"),
                provinceCode = component.str("province_code"),
                townCode = component.str("town_code"),
                province = component.str("province"),
                road = component.str("road"),
                roadDistance = component.str("road_distance").toDoubleOrNull() ?: 0.0,
                addressDistance = component.str("address_distance").toDoubleOrNull() ?: 0.0,
                poiDistance = component.str("poi_distance").toDoubleOrNull() ?: 0.0
            )
        )
    }

    /** GETs the geocoder with the query; emits the answer's JSON, or nothing on failure. */
    private fun get(query: Map<String, String>): Observable<JsonObject> {
        return Observable.fromCallable {
            // A malformed URL setting makes toHttpUrl throw inside fromCallable, so it also ends
            // in the empty fallback below.
            val builder = url.toHttpUrl().newBuilder()
            query.forEach { (k, v) -> builder.addQueryParameter(k, v) }
            // The key is always added after the request's own parameters.
            builder.addQueryParameter("tk", key)
            // use closes the response even when reading or parsing throws.
            client.newCall(Request.Builder().url(builder.build()).get().build()).execute().use { response ->
                val body = response.body?.string() ?: ""
                // A body that is not a JSON object, such as empty text, an HTML page or an array,
                // makes parse or asJsonObject throw, and that also ends empty.
                JsonParser().parse(body).asJsonObject
            }
        }.subscribeOn(Schedulers.io())
            .onErrorResumeNext { e: Throwable ->
                Log.e(TAG, "geocoder not reachable: ${e.message}")
                // Errors never reach the subscriber; they are logged and the stream completes.
                Observable.empty()
            }
    }

    private fun JsonObject.obj(name: String): JsonObject? {
        val e = get(name)
        // Returns null both for a missing member and for one that is not an object, such as a
        // string or JSON null.
        return if (e != null && e.isJsonObject) e.asJsonObject else null
    }

    private fun JsonObject.str(name: String): String {
        val e: JsonElement? = get(name)
        // Primitives give their text, so the number 12 becomes "12". Null or missing gives "", and
        // arrays or objects give their JSON text.
        return if (e == null || e.isJsonNull) "" else if (e.isJsonPrimitive) e.asString else e.toString()
    }
}
