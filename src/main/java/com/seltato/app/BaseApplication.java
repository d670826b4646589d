/*
 * Keeps a single mutable field, user, that every component can reach for as long as the process
 * lives.
 */
package com.seltato.app;

import android.app.Application;

import com.seltato.app.bean.User;

/**
 * The app's Application (named in the manifest). Holds the logged-in user; LoginActivity sets it.
 */
public class BaseApplication extends Application {

	public User user;
}
