/*
 * Rebuilds a MediaQueueItem from a Parcel as its Parcelable.Creator, using the same
 * header-and-switch loop as the other creators. The number derived from each header picks one
 * local, and after the loop the locals go to the MediaQueueItem constructor in field-number order
 * 2 to 9.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public final class g0_2 implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ab.a_2.A(parcel);
    MediaInfo media = null;
    long[] activeTrackIds = null;
    String customData = null;
    int itemId = 0;
    // autoplay stays false and itemId stays 0 unless numbers 4 and 3 appear, and the three doubles
    // likewise stay 0 when numbers 5 to 7 are absent.
    boolean autoplay = false;
    double startTime = 0;
    double duration = 0;
    double placeholderImageBehavior = 0;
    while (parcel.dataPosition() < end) {
      int header = ab.a_2.s(parcel);
      switch (ab.a_2.l(header)) {
        case 2:
          media = ab.a_2.e(parcel, header, MediaInfo.CREATOR);
          break;
        case 3:
          itemId = ab.a_2.u(parcel, header);
          break;
        case 4:
          autoplay = ab.a_2.m(parcel, header);
          break;
        case 5:
          startTime = ab.a_2.o(parcel, header);
          break;
        case 6:
          duration = ab.a_2.o(parcel, header);
          break;
        case 7:
          placeholderImageBehavior = ab.a_2.o(parcel, header);
          break;
        case 8:
          activeTrackIds = ab.a_2.d(parcel, header);
          break;
        case 9:
          customData = ab.a_2.f(parcel, header);
          break;
        // Unmatched numbers, for example 10, go to ab.a_2.z and leave every local unchanged.
        default:
          ab.a_2.z(parcel, header);
          break;
      }
    }
    ab.a_2.k(parcel, end);
    // activeTrackIds and customData stay null when numbers 8 and 9 are missing and reach the
    // constructor that way.
    return new MediaQueueItem(
        media,
        itemId,
        autoplay,
        startTime,
        duration,
        placeholderImageBehavior,
        activeTrackIds,
        customData);
  }

  @Override
  public final Object[] newArray(int size) {
    return new MediaQueueItem[size];
  }
}
