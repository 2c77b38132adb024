/*
 * Declares an Application subclass that adds no behavior of its own.
 */
package com.cytenex.bookofchanges;

import android.app.Application;

public class BookApp extends Application {
}
