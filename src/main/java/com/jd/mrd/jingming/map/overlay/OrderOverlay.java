/*
 * Stores an OrderDetailBean given at construction. Its draw paints one semi-transparent circle
 * with a fixed centre and a 100000-metre radius. The centre and radius are projected to pixels on
 * every draw, so the circle stays fixed on the map while its on-screen size follows the zoom.
 */
package com.jd.mrd.jingming.map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jd.mrd.jingming.map.domain.OrderDetailBean;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;

public class OrderOverlay extends Overlay {
    GeoPoint geoCircle=new GeoPoint(39911766, 116305456);
    /**
     * Given in metres and converted with metersToEquatorPixels at draw time, so the pixel radius
     * grows as the map zooms in.
     */
    int iRadius = 100000;//米

    private OrderDetailBean mOrder;//订单信息

    public OrderOverlay(OrderDetailBean order){
        mOrder = order;
    }


    @Override
    protected void onRemoveOverlay() {
        super.onRemoveOverlay();
    }

    @Override
    protected boolean onTap(GeoPoint p, MapView mapView) {
        return super.onTap(p, mapView);
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView) {
        super.draw(canvas, mapView);

        //获取地图上的点对应的像素点
        Point ptCircle = mapView.getProjection().toPixels(geoCircle, null);
        //实例化一个画笔，也可以在构造函数当中初始化好
        Paint paint = new Paint();
        //设置画笔的颜色
        paint.setColor(0xff0000ff);
        // Applied after setColor, so it overrides the colour's alpha byte, giving 120 of 255.
        paint.setAlpha(120);
        //将半径（米）转化成像素值
        float radius = mapView.getProjection().metersToEquatorPixels(iRadius);
        //将画笔传递过去，以保存画笔的属性数据
        canvas.drawCircle(ptCircle.x, ptCircle.y, radius, paint);
    }
}
