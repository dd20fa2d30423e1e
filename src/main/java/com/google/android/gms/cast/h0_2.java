/*
 * Rebuilds a MediaTrack from a Parcel as its Parcelable.Creator with the header-and-switch loop.
 * Numbers 2 to 10 fill id, type, the content fields, name, language, subType, roles and
 * customData, and other numbers go to ab.a_2.z. The constructor then receives the values in field
 * order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class h0_2 implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ab.a_2.A(parcel);
    // id is a long filled by ab.a_2.w and stays 0 when number 2 is absent, just as type and
    // subType stay 0 without numbers 3 and 8.
    long id = 0;
    int type = 0;
    String contentId = null;
    String contentType = null;
    String name = null;
    String language = null;
    int subType = 0;
    ArrayList<String> roles = null;
    String customData = null;
    while (parcel.dataPosition() < end) {
      int header = ab.a_2.s(parcel);
      switch (ab.a_2.l(header)) {
        case 2:
          id = ab.a_2.w(parcel, header);
          break;
        case 3:
          type = ab.a_2.u(parcel, header);
          break;
        case 4:
          contentId = ab.a_2.f(parcel, header);
          break;
        case 5:
          contentType = ab.a_2.f(parcel, header);
          break;
        case 6:
          name = ab.a_2.f(parcel, header);
          break;
        case 7:
          language = ab.a_2.f(parcel, header);
          break;
        case 8:
          subType = ab.a_2.u(parcel, header);
          break;
        case 9:
          // roles is the one list field, filled by ab.a_2.h, and it stays null rather than empty
          // when number 9 is absent.
          roles = ab.a_2.h(parcel, header);
          break;
        case 10:
          customData = ab.a_2.f(parcel, header);
          break;
        default:
          ab.a_2.z(parcel, header);
          break;
      }
    }
    ab.a_2.k(parcel, end);
    // Only customData is converted, by ta.a_2.a, before it reaches the constructor; the other
    // eight values pass as read. When number 10 was missing, that call receives null.
    return new MediaTrack(
        id,
        type,
        contentId,
        contentType,
        name,
        language,
        subType,
        roles,
        ta.a_2.a(customData));
  }

  @Override
  public final Object[] newArray(int size) {
    return new MediaTrack[size];
  }
}
