/*
 * Stand-in for the app's web server (see AppServer): the goods-source area — goods between regions (province,
 * city, district codes), the region picker, car types and lengths, each user's followed routes with the goods
 * that match them, the partner H5 detail URL, the SiWei detail, and the route-goods push switch. Seeded from
 * stubs/server/seed/goods.json.
 */
package appserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Refusal;

class GoodsModule implements AppServer.Module {
    private static final String GOODS = "/api/ni/goods/";
    private static final String APP = GOODS + "app/";

    static class Region {
        String code;
        String name;
        List<Region> list;
    }

    static class Code {
        String code;
        String codeValue;
    }

    /** One goods source; dataSourcesType 1 opens the H5 detail, 2 the SiWei detail. */
    static class Goods {
        String id, onlyCode, dataSources, dataSourcesType;
        int dataSourcesCode;
        String fromRegionCode, toRegionCode, fromAddress, releaseDate;
        String goodsName, goodsWeight, goodsWeightMax, goodsWeightCount, goodsUnitCode, goodsPrice;
        String carTypeCode, carLengthMin, carLengthMax;
        String userName, userPhone, userVerifyStatusValue;
    }

    static class Line {
        String id, ownerId, fromRegionCode, toRegionCode, carType, carLength;
    }

    static class Seed {
        List<Region> regions;
        List<Code> carTypes;
        List<Code> carLengths;
        List<Goods> goods;
        List<Line> lines;
    }

    private final Sessions sessions;
    private final Seed seed;
    private final Map<String, Region> regions = new LinkedHashMap<>();
    private final Map<String, Region> parents = new LinkedHashMap<>();
    private final List<Line> lines;
    private final Map<String, Integer> pushSwitch = new ConcurrentHashMap<>();
    private final AtomicInteger nextLineId = new AtomicInteger(501);

    GoodsModule(Sessions sessions) {
        this.sessions = sessions;
        seed = AppServer.seed("goods", Seed.class);
        index(seed.regions, null);
        lines = new CopyOnWriteArrayList<>(seed.lines);
    }

    private void index(List<Region> list, Region parent) {
        for (Region region : list) {
            regions.put(region.code, region);
            if (parent != null) {
                parents.put(region.code, parent);
            }
            if (region.list != null) {
                index(region.list, region);
            }
        }
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(APP + "goodsSourceList", call -> {
            sessions.userId(call);
            return page(match(call.param("fromRegionCode"), call.param("toRegionCode"), call.param("carType"),
                    call.param("carLength")), call);
        });
        routes.put(APP + "regionList", this::regionList);
        routes.put(GOODS + "getCarTypeList", call -> seed.carTypes);
        routes.put(GOODS + "getCarLengthList", call -> seed.carLengths);
        routes.put(APP + "querySubscribeLineList", this::lineList);
        routes.put(APP + "addSubscribeLine", this::addLine);
        routes.put(APP + "removeSubscribeLine", call -> {
            lines.remove(myLine(call));
            return null;
        });
        routes.put(APP + "queryGoodsSourceBySubLineId", call -> {
            Line line = myLine(call);
            return page(match(line.fromRegionCode, line.toRegionCode, line.carType, line.carLength), call);
        });
        routes.put(APP + "queryTruckInfoUrl", call -> Collections.singletonMap("url",
                "https://h5.freight-hub.example/goods/detail.html?cargoId=" + goods(call.require("cargoId")).id));
        routes.put(APP + "querySiWeiGoodsDetail", call -> Collections.singletonMap("detail", siWei(goods(call.require("goodsId")))));
        routes.put("/api/ni/tocapp/messageSwitch", call -> Collections.singletonMap("msgSwitch",
                pushSwitch.getOrDefault(sessions.userId(call), 1)));
        routes.put("/api/ni/tocapp/messageOpenOrShut", call -> {
            String open = call.require("openOrShut");
            if (!open.equals("0") && !open.equals("1")) {
                throw new Refusal(507, "openOrShut 只能是 0 或 1");
            }
            pushSwitch.put(sessions.userId(call), Integer.parseInt(open));
            return null;
        });
    }

    /** The provinces (no pId), or the cities / districts under pId. */
    private Object regionList(Call call) throws Refusal {
        String pId = call.param("pId");
        List<Region> list = seed.regions;
        if (pId != null && !pId.isEmpty()) {
            Region parent = region(pId);
            list = parent.list == null ? Collections.<Region>emptyList() : parent.list;
        }
        List<Map<String, String>> items = new ArrayList<>();
        for (Region region : list) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("code", region.code);
            item.put("name", region.name);
            items.add(item);
        }
        return Collections.singletonMap("list", items);
    }

    private Region region(String code) throws Refusal {
        Region region = regions.get(code);
        if (region == null) {
            throw new Refusal(507, "地区不存在: " + code);
        }
        return region;
    }

    /** Whether the district code lies in the region code (the region itself, its city or its province). */
    private boolean within(String district, String code) {
        if (code == null || code.isEmpty()) {
            return true;
        }
        for (String at = district; at != null; at = parents.containsKey(at) ? parents.get(at).code : null) {
            if (at.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Goods from / to the regions that take the car type and length (code "" or "0": any). */
    private List<Goods> match(String from, String to, String carType, String carLength) {
        double length = length(carLength);
        List<Goods> list = new ArrayList<>();
        for (Goods goods : seed.goods) {
            boolean typeFits = isAny(carType) || isAny(goods.carTypeCode) || carType.equals(goods.carTypeCode);
            double min = Double.parseDouble(goods.carLengthMin), max = Double.parseDouble(goods.carLengthMax);
            boolean lengthFits = length == 0 || (min == 0 && max == 0) || (min <= length && length <= max);
            if (within(goods.fromRegionCode, from) && within(goods.toRegionCode, to) && typeFits && lengthFits) {
                list.add(goods);
            }
        }
        return list;
    }

    private static boolean isAny(String code) {
        return code == null || code.isEmpty() || code.equals("0");
    }

    /** The metres a car-length code stands for (0: any). */
    private double length(String code) {
        for (Code length : seed.carLengths) {
            if (!isAny(code) && length.code.equals(code)) {
                return Double.parseDouble(length.codeValue.replace("米", ""));
            }
        }
        return 0;
    }

    private String name(List<Code> codes, String code) {
        for (Code item : codes) {
            if (!isAny(code) && item.code.equals(code)) {
                return item.codeValue;
            }
        }
        return "";
    }

    /**
     * One page of goods as list items. page_total is the number of goods: the goods lists ask for the next page
     * while page_total > page_number * 10.
     */
    private Map<String, Object> page(List<Goods> goods, Call call) throws Refusal {
        int number = Math.max(1, Integer.parseInt(call.require("page_number")));
        int size = Math.max(1, Integer.parseInt(call.require("page_size")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods item : goods.subList(Math.min(goods.size(), (number - 1) * size), Math.min(goods.size(), number * size))) {
            list.add(item(item));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("page_size", size);
        page.put("page_number", number);
        page.put("page_total", goods.size());
        return page;
    }

    private Map<String, Object> item(Goods goods) {
        Map<String, Object> item = AppServer.GSON.fromJson(AppServer.GSON.toJson(goods), Map.class);
        item.put("dataSourcesCode", goods.dataSourcesCode);
        item.put("releaseTime", goods.releaseDate);
        item.put("carStructRequire", carType(goods));
        String[] from = names(goods.fromRegionCode), to = names(goods.toRegionCode);
        item.put("fromProvince", from[0]);
        item.put("fromCity", from[1]);
        item.put("fromRegion", from[2]);
        item.put("toProvince", to[0]);
        item.put("toCity", to[1]);
        item.put("toRegion", to[2]);
        return item;
    }

    private String carType(Goods goods) {
        return isAny(goods.carTypeCode) ? "不限" : name(seed.carTypes, goods.carTypeCode);
    }

    /** Province, city and district names of a district code. */
    private String[] names(String district) {
        String[] names = new String[3];
        int level = 2;
        for (String at = district; at != null && level >= 0; level--) {
            names[level] = regions.get(at).name;
            at = parents.containsKey(at) ? parents.get(at).code : null;
        }
        return names;
    }

    /** A region code written out from its province down, a city named like its province once. */
    private String address(String code) {
        StringBuilder sb = new StringBuilder();
        for (String at = code; at != null; at = parents.containsKey(at) ? parents.get(at).code : null) {
            String name = regions.get(at).name;
            if (sb.indexOf(name) != 0) {
                sb.insert(0, name);
            }
        }
        return sb.toString();
    }

    private Goods goods(String id) throws Refusal {
        for (Goods goods : seed.goods) {
            if (goods.id.equals(id)) {
                return goods;
            }
        }
        throw new Refusal(507, "货源不存在");
    }

    private Map<String, Object> siWei(Goods goods) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("startArea", address(goods.fromRegionCode));
        detail.put("endArea", address(goods.toRegionCode));
        detail.put("goodsTypeValue", goods.goodsName);
        detail.put("goodsCount", goods.goodsWeightCount);
        detail.put("goodsUnitValue", goods.goodsUnitCode);
        detail.put("goodsPrice", goods.goodsPrice);
        detail.put("carTypeValue", carType(goods));
        detail.put("carLengthMin", goods.carLengthMin);
        detail.put("carLengthMax", goods.carLengthMax);
        detail.put("releaseTime", goods.releaseDate);
        detail.put("updateTime", goods.releaseDate);
        detail.put("userName", goods.userName);
        detail.put("userPhone", goods.userPhone);
        detail.put("userVerifyStatusValue", goods.userVerifyStatusValue);
        return detail;
    }

    private Object lineList(Call call) throws Refusal {
        String userId = sessions.userId(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Line line : lines) {
            if (line.ownerId.equals(userId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", line.id);
                item.put("fromAddress", address(line.fromRegionCode));
                item.put("toAddress", address(line.toRegionCode));
                item.put("carStructRequire", name(seed.carTypes, line.carType));
                item.put("carLength", name(seed.carLengths, line.carLength).replace("米", ""));
                item.put("goodsSourceCount", match(line.fromRegionCode, line.toRegionCode, line.carType, line.carLength).size());
                list.add(item);
            }
        }
        return Collections.singletonMap("list", list);
    }

    private Object addLine(Call call) throws Refusal {
        Line line = new Line();
        line.ownerId = sessions.userId(call);
        line.fromRegionCode = region(call.require("fromRegionCode")).code;
        line.toRegionCode = region(call.require("toRegionCode")).code;
        line.carType = call.param("carType");
        line.carLength = call.param("carLength");
        line.id = String.valueOf(nextLineId.getAndIncrement());
        lines.add(line);
        return null;
    }

    private Line myLine(Call call) throws Refusal {
        String userId = sessions.userId(call);
        String id = call.require("id");
        for (Line line : lines) {
            if (line.id.equals(id) && line.ownerId.equals(userId)) {
                return line;
            }
        }
        throw new Refusal(507, "路线不存在");
    }
}
