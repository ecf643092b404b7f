/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evrovan.passportsdk.activity;

class EmptyHolder {
}
