/*
 * Stand-in for the app's web server (see AppServer): the map service's reverse geocoding (/opentsp/gis/api/inverse),
 * which the app asks for the place of its last location, in a plain JSON body (no envelope). It answers the district whose centre is nearest to lat/lon,
 * from stubs/server/seed/gis.json.
 */
package appserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class GisModule implements AppServer.Module {

    /** A district: its province, city and district names and its centre. */
    static class District {
        String province;
        String city;
        String dist;
        String cityCode;
        double lat, lon;
    }

    static class Seed {
        List<District> districts;
    }

    private final List<District> districts = AppServer.seed("gis", Seed.class).districts;

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/opentsp/gis/api/inverse", this::inverse);
    }

    private Object inverse(Call call) throws Refusal {
        double lat = Double.parseDouble(call.require("lat"));
        double lon = Double.parseDouble(call.require("lon"));
        District nearest = null;
        for (District district : districts) {
            if (nearest == null || squared(district, lat, lon) < squared(nearest, lat, lon)) {
                nearest = district;
            }
        }
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("cityCode", nearest.cityCode);
        place.put("province", area(nearest.province));
        place.put("city", area(nearest.city));
        place.put("dist", area(nearest.dist));
        place.put("latlon", lon + "," + lat);
        place.put("address", nearest.province + nearest.city + nearest.dist);
        return AppServer.json(AppServer.GSON.toJson(place));
    }

    private static double squared(District district, double lat, double lon) {
        return (district.lat - lat) * (district.lat - lat) + (district.lon - lon) * (district.lon - lon);
    }

    private static Map<String, String> area(String value) {
        Map<String, String> area = new LinkedHashMap<>();
        area.put("value", value);
        return area;
    }
}
