/*
 * Rebuilds a CastDevice from a Parcel as its Parcelable.Creator. createFromParcel takes an end
 * position from ab.a_2.A and loops while the data position is below it. For each header it
 * switches on the number ab.a_2.l derives and stores one of sixteen fields numbered 2 to 17. After
 * the loop, ab.a_2.k gets the same end value, and the fields go to the CastDevice constructor in
 * field-number order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public final class g1_2 implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    // status is the only field that defaults to -1 rather than 0, false or null. A parcel lacking
    // number 10 therefore yields a device whose status is -1, while capabilities, for instance,
    // stays 0.
    int status = -1;
    int end = ab.a_2.A(parcel);
    int servicePort = 0;
    int capabilities = 0;
    int rcnEnabledStatus = 0;
    String cloudDeviceId = null;
    // ipLowestTwoBytes is the one byte-array field, filled from number 15 by ab.a_2.b, and it
    // stays null when that number is missing.
    byte[] ipLowestTwoBytes = null;
    String hotspotBssid = null;
    ArrayList icons = null;
    boolean isCloudOnlyDevice = false;
    String receiverMetricsId = null;
    String serviceInstanceName = null;
    String deviceVersion = null;
    String modelName = null;
    String friendlyName = null;
    String hostAddress = null;
    String deviceId = null;
    while (parcel.dataPosition() < end) {
      int header = ab.a_2.s(parcel);
      switch (ab.a_2.l(header)) {
        case 2:
          deviceId = ab.a_2.f(parcel, header);
          break;
        case 3:
          hostAddress = ab.a_2.f(parcel, header);
          break;
        case 4:
          friendlyName = ab.a_2.f(parcel, header);
          break;
        case 5:
          modelName = ab.a_2.f(parcel, header);
          break;
        case 6:
          deviceVersion = ab.a_2.f(parcel, header);
          break;
        case 7:
          servicePort = ab.a_2.u(parcel, header);
          break;
        case 8:
          icons = ab.a_2.j(parcel, header, WebImage.CREATOR);
          break;
        case 9:
          capabilities = ab.a_2.u(parcel, header);
          break;
        case 10:
          status = ab.a_2.u(parcel, header);
          break;
        case 11:
          serviceInstanceName = ab.a_2.f(parcel, header);
          break;
        case 12:
          receiverMetricsId = ab.a_2.f(parcel, header);
          break;
        case 13:
          rcnEnabledStatus = ab.a_2.u(parcel, header);
          break;
        case 14:
          hotspotBssid = ab.a_2.f(parcel, header);
          break;
        case 15:
          ipLowestTwoBytes = ab.a_2.b(parcel, header);
          break;
        case 16:
          cloudDeviceId = ab.a_2.f(parcel, header);
          break;
        case 17:
          isCloudOnlyDevice = ab.a_2.m(parcel, header);
          break;
        // Numbers outside 2 to 17 go to ab.a_2.z and change no field.
        default:
          ab.a_2.z(parcel, header);
          break;
      }
    }
    ab.a_2.k(parcel, end);
    // Sixteen positional arguments follow field order 2 to 17. Many neighbours share the String or
    // int type, so a swapped pair would still compile while pairing values with the wrong
    // parameters.
    return new CastDevice(
        deviceId, hostAddress, friendlyName, modelName, deviceVersion, servicePort, icons,
        capabilities, status, serviceInstanceName, receiverMetricsId, rcnEnabledStatus,
        hotspotBssid, ipLowestTwoBytes, cloudDeviceId, isCloudOnlyDevice);
  }

  @Override
  public final Object[] newArray(int size) {
    return new CastDevice[size];
  }
}
