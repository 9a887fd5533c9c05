// Stand-in for the ad SDK's enum of custom-event ad platforms; the project only names the type.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
