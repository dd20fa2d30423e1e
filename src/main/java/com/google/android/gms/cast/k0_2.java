/*
 * Rebuilds ApplicationMetadata from a Parcel as its Parcelable.Creator. createFromParcel loops
 * until the parcel's data position reaches the end value from ab.a_2.A. For each header it
 * switches on the number ab.a_2.l derives and fills one of eight fields numbered 2 to 9. It then
 * passes those fields to the ApplicationMetadata constructor in that order.
 */
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public final class k0_2 implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ab.a_2.A(parcel);
    String applicationId = null;
    String applicationName = null;
    ArrayList images = null;
    ArrayList<String> namespaces = null;
    String senderAppIdentifier = null;
    Uri senderAppLaunchUrl = null;
    String info = null;
    String extra = null;
    while (parcel.dataPosition() < end) {
      int header = ab.a_2.s(parcel);
      switch (ab.a_2.l(header)) {
        case 2:
          applicationId = ab.a_2.f(parcel, header);
          break;
        case 3:
          applicationName = ab.a_2.f(parcel, header);
          break;
        case 4:
          // The two list fields differ: images is built through WebImage.CREATOR, while
          // namespaces, from number 5, holds strings. Each list stays null when its number is
          // absent.
          images = ab.a_2.j(parcel, header, WebImage.CREATOR);
          break;
        case 5:
          namespaces = ab.a_2.h(parcel, header);
          break;
        case 6:
          senderAppIdentifier = ab.a_2.f(parcel, header);
          break;
        case 7:
          // senderAppLaunchUrl is rebuilt through Uri.CREATOR, making it the one nested single
          // parcelable here.
          senderAppLaunchUrl = ab.a_2.e(parcel, header, Uri.CREATOR);
          break;
        case 8:
          info = ab.a_2.f(parcel, header);
          break;
        case 9:
          extra = ab.a_2.f(parcel, header);
          break;
        default:
          // Numbers with no case go to ab.a_2.z and change no local.
          ab.a_2.z(parcel, header);
          break;
      }
    }
    ab.a_2.k(parcel, end);
    return new ApplicationMetadata(
        applicationId,
        applicationName,
        images,
        namespaces,
        senderAppIdentifier,
        senderAppLaunchUrl,
        info,
        extra);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ApplicationMetadata[size];
  }
}
