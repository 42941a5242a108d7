/*
 * Static helpers that reach shared app state through App, such as the context, screen density,
 * main thread id and handler. Alongside these are dp and px conversion, a timestamp query
 * parameter for URLs, sets of distinct random numbers, time parsing and formatting, the choice of
 * map provider, and Gson parsing.
 */
package com.quanebex.track.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.google.gson.Gson;
import com.quanebex.track.App;
import com.quanebex.track.constans.MapType;
import com.quanebex.track.through.EnvUtil;
import com.zalvoza.utils.common.Acache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public class CommonUtils {
    public static Context getContext() {
        return App.getContext();
    }

    public static int getDensityDpi() {
        return App.getOriDensityDpi();
    }

    public static String getString(int ResId) {
        return getContext().getString(ResId);
    }

    public static String getString(Context context, int ResId) {
        return context.getResources().getString(ResId);
    }

    /**
     * Adds 0.5 before truncating to round; for example, 10 dp at density 2.75 gives 27.5 + 0.5,
     * which is 28 px.
     */
    public static int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Not rounded; returns the exact float.
     */
    public static float px2dip(int pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;

        return pxValue/scale;
    }

    /**
     * Appends the current time in seconds as v, using & when the URL already has a query string.
     */
    public static String getNoCacheURL(String oriURL) {
        long timestamp = new Date().getTime()/1000;


        if (oriURL.indexOf("?") > -1) {
            return oriURL + "&v=" + timestamp;
        } else {
            return oriURL + "?v=" + timestamp;
        }
    }

    /**
     * 生成随机数(min<=生成的随机数<=max)
     *
     */
    public static int[] produceNum(int min, int max, int num){
        // The range min..max holds length + 1 values, so asking for more distinct numbers than
        // that, or passing max below min, returns null.
        int length = max-min;
        if(num>length+1||max<min){
            return null;
        }
        int[] result = new int[num];
        //存在标识
        boolean flag = true;
        int index = 0;
        while(index < num){
            // Math.random() is below 1, so n stays within min..max; a duplicate is rejected by a
            // linear scan and redrawn, and draws grow as num nears the range size.
            int n = min + (int)(Math.random()*(length+1));
            //判断是否在数组中存在
            flag = true;
            for(int i=0; i<index; i++){
                //如果存在，则结束循环
                if(n==result[i]){
                    flag = false;
                    break;
                }
            }
            //如果不存在，覆盖到数组中，计数器增加1
            if(flag){
                result[index] = n;
                index++;
            }
        }

        //生成随机数完毕后，对数组进行排序（非必须）
        Arrays.sort(result);
        return result;
    }

    /**
     * 另一种思路
     */
    public static int []produceNum2(int min,int max,int num){
        boolean flag = true;
        // length counts the range inclusively, so min 1 and max 5 give 5.
        int length = max-min+1;

        if (num>length || max <min) return null;

        int result []=new int[num];
        Object []temp= new Object[num];//将随机生成的数存储到集合中
        Random rand = new Random();//生成随机数
        ArrayList<Object> numbers=new ArrayList<Object>();

        while (flag) {
            int n=rand.nextInt(length)+min;//生成随机数
            // Once the list is full, the next draw only ends the loop.
            if(numbers.size()<num){           //判断集合长度
                if (!numbers.contains(n)) {   //判断集合里是否存在生成的随机数
                    numbers.add(n);//添加到集合中
                }
            }else{
                flag=false;
            }
        }
        System.out.println("list  = "+numbers.size());
        temp=numbers.toArray();//将集合转换成对象数组
        Arrays.sort(temp);
        for (int i = 0; i < temp.length ; i++) {
            // Boxed Integers sort naturally; each is turned back into an int through its string
            // form.
            result[i]=Integer.parseInt(""+temp[i]);     //将对象数组转换成int类型
        }

        return result;
    }

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static int getMapType() {
        // Provider is Baidu only when EnvUtil.isDomestic() is true and the cached map_switch flag
        // is false; any other case gives Google.
        boolean google_switch = Acache.get().getBoolean("map_switch");

        if ((EnvUtil.isDomestic() && !google_switch)) {
            return MapType.BaiDu;
        }

        return MapType.Google;
    }

    /**
     * 将字符串时间中的时,分换算成秒数
     *
     * @param time 格式为 18:35
     */
    public static Integer getFormatTimeToSeconds(String time) {
        // Example: 18:35 gives 18 * 3600 + 35 * 60, which is 66780. Parts after the minutes are
        // ignored, a string with no colon returns null, and non-numeric parts throw
        // NumberFormatException.
        String[] split = time.split("\\:");
        if (split != null && split.length >= 2){
            Integer hh = Integer.parseInt(split[0]);
            Integer mm = Integer.parseInt(split[1]);
            return hh*60*60+mm*60;
        }else{
            return null;
        }
    }

    public static  int getMainThreadId() {
      return  App.getApp().getMainThreadId();
    }

    public static Handler getHandler(){
        return App.getApp().getHandler();
    }

    public static boolean isRunOnUIThread(){
        // 获取当前线程Id
        int tid = Process.myTid();
        // 判断主线程Id和当前线程Id是否相同
        return tid == getMainThreadId();
    }

    /**
     * Runs inline on the main thread; from any other thread the task is posted and runs later, so
     * the caller does not wait for it.
     */
    public static void runOnUiThead(Runnable r){
        if (isRunOnUIThread()){
            //已经在主线程，直接运行
            r.run();
        }else{
            //切换到主线程，再run
            getHandler().post(r);
        }
    }

    public static String getDateStr(Long time) {
       // Uses the shared yyyy-MM-dd HH:mm:ss pattern; a null time throws when unboxed.
       return format.format(new Date(time));
    }

    public static<T> T  getObjFromJsonStr(String jsonStr,Class<T> type) {
        // Any exception from Gson becomes null, so the caller cannot tell bad input from a JSON
        // null.
        try {
            return new Gson().fromJson(jsonStr,type);
        } catch (Exception e) {
            return null;
        }
    }
}
