package com.Fenretra.lock.dataccess;

/**
 * The older screens' name for AppUtils: its statics (codes, baseUrl, alCategory, setCategory) are
 * AppUtils' own.
 */
public class AppConstants extends AppUtils {
}
