/*
 * Exposes one custom permission name as a string constant under Manifest.permission.
 */
package com.example.zibo.task;

public final class Manifest
{
	public static final class permission
	{
		public static final String JPUSH_MESSAGE = "com.example.zibo.task.permission.JPUSH_MESSAGE";
	}
}
