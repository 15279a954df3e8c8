/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.talretix.control.bean;

public class TestBean {
}
