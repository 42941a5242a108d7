package com.zalvoza.google.map.ui;

/** 已弃用
 * This class is obsolete.
 */
@Deprecated
public class BubbleIconFactory {}
