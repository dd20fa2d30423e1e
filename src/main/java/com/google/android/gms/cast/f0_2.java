/*
 * Rebuilds a MediaQueueData from a Parcel as its Parcelable.Creator. createFromParcel takes an end
 * position from ab.a_2.A and loops while the parcel's data position is below it. Each round it
 * takes a header from ab.a_2.s and switches on the number ab.a_2.l derives from that header, so
 * each known number fills one local. After the loop the locals go to the MediaQueueData
 * constructor. newArray returns a typed array of the requested size.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class f0_2 implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ab.a_2.A(parcel);
    // Every local starts at 0 or null, so a field missing from the parcel reaches the constructor
    // with that default. For example, a parcel holding only number 2 yields repeatMode 0 and
    // queueItems null.
    int repeatMode = 0;
    String queueId = null;
    String queueName = null;
    String queueType = null;
    MediaQueueContainerMetadata queueContainerMetadata = null;
    ArrayList queueItems = null;
    int startIndex = 0;
    int shuffle = 0;
    long itemLastPlayheadPosition = 0;
    while (parcel.dataPosition() < end) {
      int header = ab.a_2.s(parcel);
      switch (ab.a_2.l(header)) {
        case 2:
          queueId = ab.a_2.f(parcel, header);
          break;
        case 3:
          queueName = ab.a_2.f(parcel, header);
          break;
        case 4:
          repeatMode = ab.a_2.u(parcel, header);
          break;
        case 5:
          queueType = ab.a_2.f(parcel, header);
          break;
        case 6:
          queueContainerMetadata =
              ab.a_2.e(parcel, header, MediaQueueContainerMetadata.CREATOR);
          break;
        case 7:
          startIndex = ab.a_2.u(parcel, header);
          break;
        case 8:
          queueItems = ab.a_2.j(parcel, header, MediaQueueItem.CREATOR);
          break;
        case 9:
          shuffle = ab.a_2.u(parcel, header);
          break;
        case 10:
          itemLastPlayheadPosition = ab.a_2.w(parcel, header);
          break;
        // Numbers with no case here, such as 1 or 11, go to ab.a_2.z with their header and change
        // no local.
        default:
          ab.a_2.z(parcel, header);
          break;
      }
    }
    ab.a_2.k(parcel, end);
    // Arguments follow field numbers 2 to 10 in order even though the locals are declared in
    // another order, so keep that match when a field is added.
    return new MediaQueueData(
        queueId,
        queueName,
        repeatMode,
        queueType,
        queueContainerMetadata,
        startIndex,
        queueItems,
        shuffle,
        itemLastPlayheadPosition);
  }

  @Override
  public final Object[] newArray(int size) {
    return new MediaQueueData[size];
  }
}
