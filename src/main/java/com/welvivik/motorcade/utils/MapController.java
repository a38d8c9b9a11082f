/*
 * Static helpers that draw trip routes, vehicle markers and numbered station markers on a
 * DemoMapView's renderer, then frame the view around them. Most drawing entry points first clear
 * every annotation and overlay, so each call replaces what the map showed. addCarAnnotation and
 * changeAnnotationState instead swap a single marker. Coordinates in degrees become renderer
 * integers through nmeaToEngine. Markers are built from drawable resources, with text painted on
 * by the two private bitmap helpers, and fitArea fits the world area to the bounding box of the
 * placed points. The only state is two static fields, shared by calls on any map view.
 */
package com.welvivik.motorcade.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.Toast;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.monitoring.beans.AnnonMonitorBean;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.Vector2DF;

import java.util.ArrayList;
import java.util.List;

import map.DemoMapView;
import map.bean.TripInfo;
import map.bean.TripTrackDetailedListItem;

public class MapController {
    /**
     * Last car marker placed by either addCarAnnotation overload, kept so that the next call can
     * remove it before adding the new one.
     */
    private static  Annotation carAnnotation;
    /**
     * Last single tracking marker set by addMonitorCarAnnotation.
     */
    private static CustomAnnotation trackAnnotation;
    /**
     * Clears the map, then draws the trip as coloured segments with start (icon id 2001) and end
     * (2002) markers and fits the view to the route. Track entries whose longitude is outside
     * -180..180 or whose latitude is outside -90..90 are skipped. If none remain, a toast is shown
     * and the map stays empty. The caller's rect is modified in place.
     */
    public static void showTripLine(DemoMapView mapView, TripInfo info, Rect rect,
                                    boolean isSpeed) {
        if (mapView == null) {
            return;
        }
        if(mapView.getMapRenderer() == null){
            return;
        }
        // Clearing happens before the empty-trip check, so a trip with no track still leaves a
        // blank map.
        mapView.getMapRenderer().removeAllAnnotations(); // 移除所有标注
        mapView.getMapRenderer().removeAllOverlays(); // 移除所有几何图形
        if (info == null || info.trackDetailedList == null
                || info.trackDetailedList.length <= 0) {

            return;
        }
        TripTrackDetailedListItem[] trackDetailedList = info.trackDetailedList;
        // 折线、起始点、终点集合
        List<Point> annotationList = new ArrayList<Point>();
        ArrayList<Point> pointList = new ArrayList<Point>();
        int detail_rec_top = rect.top;
        int screenHeight = rect.height();
        // 详情展示区域顶部位置
        int pic_height = 250;
        int[] speed = new int[trackDetailedList.length];
        int[] oil = new int[trackDetailedList.length];
        for (int i = 0; i < trackDetailedList.length; i++) {
            // 移动汽车的坐标
            double longitude = trackDetailedList[i].longitude;
            double latitude = trackDetailedList[i].latitude;
            LogUtil.d("mapview", "## 经度(-180至180):"
                    + trackDetailedList[i].longitude + ",纬度(-90至90):"
                    + trackDetailedList[i].latitude);
            // addLine repeats this exact range filter to map segment positions back to track
            // indexes, so the two conditions must stay identical.
            if (longitude >= -180 && longitude <= 180 && latitude >= -90
                    && latitude <= 90) {
                pointList.add(new Point(nmeaToEngine(trackDetailedList[i].longitude),
                        nmeaToEngine(trackDetailedList[i].latitude)));
            }
            speed[i] = trackDetailedList[i].speed;
            oil[i] = trackDetailedList[i].oil;
        }

        Point[] temp = new Point[0];
        Point[] xl = pointList.toArray(temp);
        if (pointList != null && pointList.size() == 0) {
            Toast.makeText(mapView.getContext(), "经纬度数据异常", Toast.LENGTH_SHORT).show();
        } else {
            // This changes the caller's Rect: with top 300 and height 900, bottom becomes 600 and
            // top becomes 250, while left and right are untouched.
            rect.bottom = screenHeight - detail_rec_top;
            rect.top = pic_height;
            addLine(mapView, pointList, info, isSpeed);

            // 线路起点标志
             Annotation tripDetailStart = new Annotation(0, pointList.get(0), 2001,
                     new Vector2DF(0.5f, 1.0f));
            // 线路终点标志
             Annotation tripDetailEnd = new Annotation(0, pointList.get(pointList.size() - 1),
                     2002, new Vector2DF(0.5f, 1.0f));

            // Start and end markers do not react to taps.
            tripDetailStart.setClickable(false);
            tripDetailEnd.setClickable(false);
            // 添加标注，起点和终点marker
            mapView.getMapRenderer().addAnnotation(
                    tripDetailStart);
            mapView.getMapRenderer().addAnnotation(
                    tripDetailEnd);

            // Fits to every valid track point, not only to the start and end markers.
            fitArea(mapView,xl,rect);

        }
    }
    /**
     * Builds the smallest rectangle containing every point and asks the renderer to show that
     * world area. For (100,200) and (300,50) the box is left 100, top 50, right 300, bottom 200. A
     * single point gives a zero-size box at that point, and an empty array leaves rect null, which
     * is passed on as is.
     */
    public static void fitArea(DemoMapView mapview,Point[] points,Rect screenRect){
        Rect rect = null;
        for (Point point: points){
            if(rect==null){
                rect = new Rect(point.x,point.y, point.x,point.y);
            }else {
                rect.union(point.x,point.y);
            }
        }

        mapview.getMapRenderer().fitWorldArea(rect);
        float scale = mapview.getMapRenderer().getScale();
        LogUtil.i("mapview","scale : "+scale);
    }


    /**
     * Shrinks a rectangle by 50 on each side, so (0,0,400,300) becomes (50,50,350,250). An input
     * narrower or shorter than 100 comes back with its edges crossed.
     */
    public static Rect reduceRect(Rect rect) {
        return new Rect(rect.left + 50, rect.top + 50, rect.right - 50,
                rect.bottom - 50);
    }
    /**
     * Replaces the single car marker (icon id 2003) with one at p. The first call creates a marker
     * so the remove call always gets a non-null argument. After that, a null map view or renderer
     * returns without drawing.
     */
    public static void addCarAnnotation(DemoMapView mapview, Point p){
        if(carAnnotation==null){
            carAnnotation = new Annotation(0, p, 2003,
                    new Vector2DF(0.5f, 1.0f));
        }
        if (mapview == null) {
            return;
        }
        if(mapview.getMapRenderer() == null){
            return;
        }
        mapview.getMapRenderer().removeAnnotation(carAnnotation);
        carAnnotation = new Annotation(0, p, 2003,
                new Vector2DF(0.5f, 1.0f));
        mapview.getMapRenderer().addAnnotation(
                carAnnotation);

    }

    /**
     * Same replacement as the two-argument overload, but the new marker carries data as its title
     * and shows its callout in grey text of size 16.
     */
    public static void addCarAnnotation(DemoMapView mapview, Point p,String data){
        if(carAnnotation==null){
            carAnnotation = new Annotation(0, p, 2003,
                    new Vector2DF(0.5f, 1.0f));
        }
        if (mapview == null) {
            return;
        }
        if(mapview.getMapRenderer() == null){
            return;
        }
        mapview.getMapRenderer().removeAnnotation(carAnnotation);
        carAnnotation = new Annotation(0, p, 2003,
                new Vector2DF(0.5f, 1.0f));
        carAnnotation.setTitle(data);
        CalloutStyle calloutStyle = carAnnotation.getCalloutStyle();
        calloutStyle.titleColor = 0xff666666;
        calloutStyle.titleSize = 16;
        calloutStyle.subtitleSize = 16;
        calloutStyle.anchor.set(0.5f,0.5f);
        carAnnotation.setCalloutStyle(calloutStyle);

        mapview.getMapRenderer().addAnnotation(
                carAnnotation);
        carAnnotation.showCallout(true);
    }





        /**
         * Scales degrees by 100000 and truncates toward zero to get renderer integers. For
         * example, 116.397428 becomes 11639742 and -0.000015 becomes -1, so precision below
         * 0.00001 degree is lost.
         */
        public static int nmeaToEngine(double chgVal) {
        int chg_Val;

         chg_Val   = (int)(chgVal*100000);
        return chg_Val;
    }

    /**
     *
     * @param mapView
     * @param points
     * @param isHaveCarLocation 是否显示当前车辆位置
     */
    public static List<Annotation> addAnnotationWithNum(DemoMapView mapView, List<Point> points, boolean isHaveCarLocation){
        CustomAnnotation annotation;
        // Labels the points 1..n on the normal station icon, using each point's index as id and
        // tag. A tapped marker's tag therefore indexes both points and the returned list. When
        // isHaveCarLocation is set, the last point gets the location icon instead of a number. The
        // view is then fitted to all points.
        List<Annotation> annotations = new ArrayList<Annotation>();
        mapView.getMapRenderer().removeAllAnnotations(); // 移除所有标注
        mapView.getMapRenderer().removeAllOverlays(); // 移除所有几何图形
        for( int i=0;i<points.size();i++){
                if(i==points.size()-1&&isHaveCarLocation){
                    annotation = new CustomAnnotation(0, points.get(i), i,
                            new Vector2DF(0.5f, 1.0f), BitmapFactory.decodeResource(mapView.getResources(),R.drawable.ic_mylocation));

                }else {
                    annotation = new CustomAnnotation(0, points.get(i), i,
                            new Vector2DF(0.5f, 1.0f), getNumberBitmap(mapView,R.drawable.ic_station_nomal,String.valueOf(i+1)));

                }
            annotation.setTag(i);
            annotation.setClickable(true);
                mapView.getMapRenderer().addAnnotation(
                        annotation);
            annotations.add(annotation);
            }
        Point[] temp = new Point[0];
        Point[] xl = points.toArray(temp);
        fitArea(mapView,xl,new Rect());
            return annotations;
    }
/**
 * Clears the map and places one car marker per bean, labelled with the car code, with the icon
 * chosen by status: 0 grey, 1 yellow, 2 blue. A bean with any other status gets no marker, yet its
 * point still counts toward the fitted area.
 */
public static void addMonitorCarAnnotations(DemoMapView mapView,List<AnnonMonitorBean> annonMonitors){
    mapView.getMapRenderer().removeAllAnnotations(); // 移除所有标注
    mapView.getMapRenderer().removeAllOverlays(); // 移除所有几何图形
    if(annonMonitors==null||annonMonitors.size()==0){
        return;
    }
    ArrayList<Point> points = new ArrayList<>();
    for(int i=0;i<annonMonitors.size();i++){
        AnnonMonitorBean annon = annonMonitors.get(i);
        // Added before the status check so that points.get(i) always belongs to bean i.
        points.add(annon.getPoint());
        int resId=-1;
        if(annon.getCarStatus()==0){
            resId = R.drawable.ic_car_gray;
        }else if(annon.getCarStatus()==2){
            resId = R.drawable.ic_car_blue;
        }else if(annon.getCarStatus() == 1){
            resId = R.drawable.ic_car_yellow;
        }
        if(resId!=-1) {
            CustomAnnotation annotation = new CustomAnnotation(0, points.get(i), i,
                    new Vector2DF(0.5f, 1.0f), getNumberBitmap2(mapView, resId, annon.getCarCode()));
            annotation.setTag(i);
            annotation.setTitle(annon.getCarCode());
            annotation.setClickable(true);
            annotation.showCallout(true);
            mapView.getMapRenderer().addAnnotation(
                    annotation);
        }

    }
    // With several cars the view fits their bounding box. A single car would give a zero-size box,
    // so the view is centred on it at scale 500 instead.
    if(annonMonitors.size()>1){
        Point[] temp = new Point[0];
        Point[] xl = points.toArray(temp);
        fitArea(mapView,xl,new Rect());
    }else if(annonMonitors.size()==1){
        AnnonMonitorBean annon = annonMonitors.get(0);
        Point point = annon.getPoint();
        mapView.getMapRenderer().setWorldCenter(point);
        mapView.getMapRenderer().setScale(500);
    }
}

    /**
     * Replaces everything on the map with one tracking marker that has data painted on its icon
     * and shown in its callout. The view is not refitted.
     */
    public static void addMonitorCarAnnotation (DemoMapView mapView,Point p, String data){
            mapView.getMapRenderer().removeAllAnnotations(); // 移除所有标注
            mapView.getMapRenderer().removeAllOverlays(); // 移除所有几何图形
            int resId = R.drawable.ic_car_track;
            trackAnnotation = new CustomAnnotation(0, p, 0,
                    new Vector2DF(0.5f, 1.0f), getNumberBitmap2(mapView, resId, data));
            trackAnnotation.setTag(0);
            trackAnnotation.setTitle(data);
            trackAnnotation.showCallout(true);
            mapView.getMapRenderer().addAnnotation(
                    trackAnnotation);

    }
    /**
     * Swaps a station marker for its selected or normal look, keeping its position and the label
     * id+1; for example, id 4 shows 5 on the icon and gets tag 4. The old marker is removed, so
     * callers must keep the returned instance for later swaps.
     */
    public static Annotation changeAnnotationState(DemoMapView mapView,Annotation annotation,int id,boolean selectedState) {
        CustomAnnotation newaAnotation ;
        if(selectedState){
            newaAnotation = new CustomAnnotation(0, annotation.getPosition(), id,
                    new Vector2DF(0.5f, 1.0f), getNumberBitmap(mapView,R.drawable.ic_station_select,String.valueOf(id+1)));
        }else {
            newaAnotation = new CustomAnnotation(0, annotation.getPosition(), id,
                    new Vector2DF(0.5f, 1.0f), getNumberBitmap(mapView,R.drawable.ic_station_nomal,String.valueOf(id+1)));
        }
        mapView.getMapRenderer().removeAnnotation(annotation);
        mapView.getMapRenderer().addAnnotation(
                newaAnotation);
        newaAnotation.setTag(id);
        newaAnotation.setClickable(true);
        return newaAnotation;

    }
    /**
     * Adds one marker with the plain resource icon, optionally clearing the map first, then fits
     * to that point alone, a zero-size area.
     */
    public static void addOneAnnotation(DemoMapView mapView,Point point,int resourceId,boolean isClearOther,int pointId){
        if(isClearOther){
            mapView.getMapRenderer().removeAllAnnotations(); // 移除所有标注
            mapView.getMapRenderer().removeAllOverlays(); // 移除所有几何图形
        }
        CustomAnnotation annotation = new CustomAnnotation(0, point, pointId,
                new Vector2DF(0.5f, 1.0f), BitmapFactory.decodeResource(mapView.getResources(),resourceId));

        mapView.getMapRenderer().addAnnotation(
                annotation);
        Point[] temp = {point};
        fitArea(mapView,temp,new Rect());


    }
    /**
     * Places one marker per point, using the icon from resourcesIds at the same index, so
     * resourcesIds needs at least points.size() entries. Marker ids are the indexes. Clears the
     * map first and fits to all points.
     */
    public static void addAnnotation(DemoMapView mapView, List<Point> points, List<Integer> resourcesIds) {
        mapView.getMapRenderer().removeAllAnnotations(); // 移除所有标注
        mapView.getMapRenderer().removeAllOverlays(); // 移除所有几何图形
        for(int i=0;i<points.size();i++){
            CustomAnnotation annotation = new CustomAnnotation(0, points.get(i), i,
                    new Vector2DF(0.5f, 1.0f), BitmapFactory.decodeResource(mapView.getResources(),resourcesIds.get(i)));
            mapView.getMapRenderer().addAnnotation(
                    annotation);
        }

        Point[] temp = new Point[0];
        Point[] vl = points.toArray(temp);
        fitArea(mapView,vl,new Rect());



    }

    /**
     * Draws one two-point line of width 14 per consecutive pair of valid points, with segment i
     * coloured from the speed or oil entry of its first point. indexList holds, for each pointList
     * position, that point's index in trackDetailedList. For example, 4 entries with entry 1 out
     * of range give indexList [0,2,3]: segment 0 joins entries 0 and 2 with colour 0, and segment
     * 1 uses colour 2. Fewer than two points draw nothing.
     */
    private static void addLine(DemoMapView mapView, ArrayList<Point> pointList, TripInfo info,
                                boolean isSpeed) {
        List<Integer> indexList = new ArrayList<Integer>();
        for (int j = 0; j < info.trackDetailedList.length; j++) {
            double longitude = info.trackDetailedList[j].longitude;
            double latitude = info.trackDetailedList[j].latitude;
            if (longitude >= -180 && longitude <= 180 && latitude >= -90
                    && latitude <= 90) {
                indexList.add(j);
            }
        }
        for (int i = 0; i < pointList.size() - 1; i++) {
            // 构造PolylineOverlay对象
            Point[] line = {pointList.get(i), pointList.get(i + 1)};
            PolylineOverlay polyLine = new PolylineOverlay(line, false);
            polyLine.setWidth(14);
            // 线条样式 0
            polyLine.setStrokeStyle(0);

            // 设置线的颜色，速度或者油耗
            if (isSpeed) {
                polyLine.setColor(info.speedinfoList[indexList.get(i)].colour);
            } else {
                polyLine.setColor(info.oilinfoList[indexList.get(i)].colour);
            }

            mapView.getMapRenderer()
                    .addOverlay(polyLine);
        }
    }


    /**
     * Returns a mutable ARGB_8888 copy of the drawable with number drawn centred in dark grey, at
     * a quarter of the icon's width. The decoded resource itself is not drawn on.
     */
    private static Bitmap getNumberBitmap(DemoMapView mapView,int Id,String number){
        // 获取原图
        Bitmap bitmap = BitmapFactory.decodeResource(mapView.getContext().getResources(), Id);
        // 创建一个bitmap的copy，且可编辑
         bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
// 创建一个指定bitmap的画布，其实就是在bitmap上画画
        Canvas canvas = new Canvas(bitmap);
// 创建一个指定画布大小的矩形
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(Color.parseColor("#333333")); // 设定画笔颜色
// 设置字体大小为图片宽度的四分之一
        paint.setTextSize(width * 0.25f);
// 设置对其方式
        paint.setTextAlign(Paint.Align.CENTER);
        // For a 100-high icon with metrics top -30 and bottom 8, the baseline is (100 - 8 + 30) /
        // 2 = 61. The text then spans 31 to 69, centred on the icon's middle.
        Paint.FontMetricsInt fontmetrics = paint.getFontMetricsInt();
// 计算文字在矩形中垂直居中的基线
        float baseline = (rect.bottom + rect.top - fontmetrics.bottom - fontmetrics.top) / 2;
// 把字体画上去
        canvas.drawText(number, rect.centerX(), baseline, paint);
        return bitmap;
    }

    /**
     * Same as getNumberBitmap, but in white, with text size height/6 using integer division. The
     * baseline is divided by 4 instead of 2, which lifts the text into the upper part of the icon.
     */
    private static Bitmap getNumberBitmap2(DemoMapView mapView,int Id,String number){
        // 获取原图
        Bitmap bitmap = BitmapFactory.decodeResource(mapView.getContext().getResources(), Id);
        // 创建一个bitmap的copy，且可编辑
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
// 创建一个指定bitmap的画布，其实就是在bitmap上画画
        Canvas canvas = new Canvas(bitmap);
// 创建一个指定画布大小的矩形
        RectF rect = new RectF(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(Color.parseColor("#ffffff")); // 设定画笔颜色
// 设置字体大小为图片高度的六分之一
        paint.setTextSize(height/6);
// 设置对其方式
        paint.setTextAlign(Paint.Align.CENTER);
        // For a 120-high icon the text size is 20, and with metrics top -19 and bottom 5 the
        // baseline is (120 - 5 + 19) / 4 = 33.5.
        Paint.FontMetricsInt fontmetrics = paint.getFontMetricsInt();
// 计算文字基线，位于图片上部
        float baseline = (rect.bottom + rect.top - fontmetrics.bottom - fontmetrics.top) / 4;
// 把字体画上去
        canvas.drawText(number, rect.centerX(), baseline, paint);
        return bitmap;
    }



}
