/*
 * Sets up process-wide state at startup: it forces light mode, starts Firebase and Fresco, then
 * publishes the application context for code without one.
 */
package my.velredor.cinemas

import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.firebase.FirebaseApp

class MyApplication : Application(){

    companion object{
        lateinit var contextApp : Context
    }

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        FirebaseApp.initializeApp(this)
        Fresco.initialize(this)

        // Assigned last, so reading contextApp before this line throws, because lateinit.
        contextApp = this.applicationContext
    }

}
