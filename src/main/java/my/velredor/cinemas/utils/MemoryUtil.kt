/*
 * Stores and reads single Int, Long, Float, String and Boolean values by key in the app's shared
 * preferences. Each save opens an editor, writes one value and commits it. Each load returns a
 * fixed default (0, 0L, 0.0f, an empty string or false) when the key is absent or reading throws.
 * The class keeps no state besides the context, so calls can come in any order.
 */
package my.velredor.cinemas.utils

import android.content.Context

/**
 * Saves and loads values in shared preferences
 */
class MemoryUtil
/**
 * The context is used only for getSharedPreferences.
 */
constructor(internal var context: Context) {

    // Every method uses the same "save" file in private mode, so keys are shared across types;
    // commit() writes synchronously and blocks the calling thread.
    fun saveInt(key: String, value: Int) {
        val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    fun loadInt(key: String): Int {
        var data = 0
        // A getter throws ClassCastException when the key holds a different type; for example, a
        // key written by saveString and read by loadInt returns 0 through this catch.
        try {
            val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
            // A stored 0 and a missing key give the same result, so callers cannot tell them
            // apart.
            data = prefs.getInt(key, 0)
        } catch (e: Exception) {
        }
        return data
    }

    fun saveLong(key: String, value: Long) {
        val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putLong(key, value)
        editor.commit()
    }

    fun loadLong(key: String): Long {
        var data = 0L
        try {
            val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
            data = prefs.getLong(key, 0)
        } catch (e: Exception) {

        }
        return data
    }

    fun saveFloat(key: String, value: Float) {
        val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putFloat(key, value)
        editor.commit()
    }

    fun loadFloat(key: String): Float {
        var data = 0.0f
        try {
            val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
            data = prefs.getFloat(key, 0.0f)
        } catch (e: Exception) {

        }
        return data
    }

    fun saveString(key: String, value: String) {
        val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.commit()
    }

    fun loadString(key: String): String {
        var data = ""
        try {
            val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
            // If the getter returns null, the !! throws NullPointerException, and the catch turns
            // that into an empty string.
            data = prefs.getString(key, "")!!
        } catch (e: Exception) {

        }
        return data
    }

    fun saveBoolean(key: String, value: Boolean) {
        val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun loadBoolean(key: String): Boolean {
        var data = false
        try {
            val prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE)
            // As with the other loads, a stored false cannot be told apart from a key that was
            // never saved.
            data = prefs.getBoolean(key, false)
        } catch (e: Exception) {

        }

        return data
    }
}
