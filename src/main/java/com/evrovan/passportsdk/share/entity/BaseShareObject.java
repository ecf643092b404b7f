package com.evrovan.passportsdk.share.entity;

/**
 * What is shared; each provider has its own kind.
 */
public class BaseShareObject {
}
