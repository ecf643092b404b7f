/*
 * Declares another empty package-private class that holds no state and defines no behavior.
 */
package com.evrovan.passportsdk.activity;

class EmptyStub {
}
