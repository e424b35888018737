/*
 * Stores settings in one private SharedPreferences file named "config". The typed getters fill in
 * fixed defaults, and put picks the editor method by the value's runtime type. Objects are saved
 * with Java serialization as Base64 strings that getObject turns back into objects. Every write
 * uses commit, which writes to disk before returning.
 */
package com.brivonia.phonecall;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * SharedPreferences操作工具类
 */
public class SPUtils
{
    /**
     * All methods in this class read and write this single file.
     */
    private static final String CONFIG_NAME = "config";

    public static SharedPreferences getSp(Context context)
    {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "", never null.
     */
    public static String getString(Context context, String key)
    {
        return getSp(context).getString(key, "");
    }

    public static Boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        return getSp(context).getBoolean(key, defaultValue);
    }

    /**
     * A missing key reads as 0, the same as a stored 0; getLong behaves the same with 0L.
     */
    public static int getInt(Context context, String key)
    {
        return getSp(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key)
    {
        return getSp(context).getLong(key, 0L);
    }

    /**
     * Only String, Integer, Boolean and Long are stored; null or any other type writes nothing,
     * yet commit still runs.
     */
    public static void put(Context context, String key, Object value)
    {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof String)
        {
            editor.putString(key, (String)value);
        }
        else if (value instanceof Integer)
        {
            editor.putInt(key, (Integer)value);
        }
        else if (value instanceof Boolean)
        {
            editor.putBoolean(key, (Boolean)value);
        }
        else if (value instanceof Long)
        {
            editor.putLong(key, (Long)value);
        }
        // commit blocks the calling thread until the file is written.
        editor.commit();
    }

    public static void remove(Context context, String key)
    {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clear(Context context)
    {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The object and everything it references must be Serializable; if not, the IOException is
     * printed and the key is left unchanged.
     */
    public static void putObject(Context context, String key, Object object)
    {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64.DEFAULT adds line breaks, which the DEFAULT decode in getObject accepts.
            String objectBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = getSp(context).edit();
            editor.putString(key, objectBase64);
            editor.commit();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                baos.close();
                if (oos != null)
                {
                    oos.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key is missing or the bytes cannot be read back as an object; the cast
     * is unchecked, so a stored object of another class fails only where the caller uses the
     * result.
     */
    public static <T> T getObject(Context context, String key, Class<T> cls)
    {
        byte[] base64Bytes = null;
        if (getSp(context).contains(key))
        {
            // The key must hold a string written by putObject; a value put under the same key by
            // put with a non-String type makes getString throw here.
            base64Bytes = Base64.decode(getSp(context).getString(key, null), Base64.DEFAULT);
        }
        else
        {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = null;
        try
        {
            ois = new ObjectInputStream(bais);
            return (T) ois.readObject();
        }
        catch (StreamCorruptedException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                bais.close();
                if (ois != null)
                {
                    ois.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

}
