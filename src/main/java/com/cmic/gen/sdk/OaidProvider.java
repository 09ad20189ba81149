/*
 * Looks up an OAID by reflection on a platform class and reports failure as an empty string.
 */
package com.cmic.gen.sdk;

import android.content.Context;

import java.lang.reflect.Method;

public class OaidProvider extends IdProvider
{
    private final Context context;

    public OaidProvider(Context context)
    {
        this.context = context;
    }

    /**
     * 获取OAID
     *
     * @return oaid 返回""表示获取oaid失败
     */
    @Override
    public String getOaid()
    {
        try
        {
            Class<?> clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            Object instance = clazz.newInstance();
            Method method = clazz.getMethod("getOAID", Context.class);

            // Any failure, from a missing class or method to a non-String return, is caught below
            // and turned into ""; a null return from getOAID passes through as null.
            return (String) method.invoke(instance, context);

        }
        catch (Exception e)
        {
            return "";
        }
    }
}
