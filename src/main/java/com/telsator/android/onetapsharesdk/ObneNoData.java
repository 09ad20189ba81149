/*
 * Parcelable share payload that can cross process boundaries. It is built either from a ShareData,
 * which fills only part of the fields, or from a Parcel through CREATOR; writeToParcel and the
 * Parcel constructor must read and write the same fields in the same order, or every later field
 * is misread. toString reports byte arrays only by length or count.
 */
package com.telsator.android.onetapsharesdk;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import onetap.share.ShareData;

public final class ObneNoData implements Parcelable {
   /**
    * Android looks up this static field by the name CREATOR to rebuild instances when unparceling.
    */
   public static final Parcelable.Creator<ObneNoData> CREATOR = new Creator();
   public final int dataType;
   public final int dataStructure;
   public final ArrayList<Uri> uriList;
   public final byte[] content;
   public final String providerUri;
   public final String providerId;
   public final int providerTotalNum;
   public final String title;
   public final String subTitle;
   public final ArrayList<Uri> thumbnailUris;
   public final ArrayList<byte[]> thumbnails;
   public final String remotePackageName;
   public final String action;
   public final Bundle extendData;

   @Override
   public int describeContents() {
      // Zero declares that no file descriptors are written into the parcel.
      return 0;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MTAOneTapData: { dataType=");
      builder.append(this.dataType);
      builder.append(", dataStructure:");
      builder.append(this.dataStructure);
      builder.append(", uriList: ");
      builder.append(this.uriList);
      builder.append(", content length: ");
      byte[] content = this.content;
      // A 3-byte content appears as "content length: 3"; a null array prints "null".
      builder.append(content == null ? null : Integer.valueOf(content.length));
      builder.append(", providerUri:");
      builder.append(this.providerUri);
      builder.append(", providerId: ");
      builder.append(this.providerId);
      builder.append(", providerTotalNum: ");
      builder.append(this.providerTotalNum);
      builder.append(", title: ");
      builder.append(this.title);
      builder.append(", subTitle: ");
      builder.append(this.subTitle);
      builder.append(", thumbnailUris: ");
      builder.append(this.thumbnailUris);
      builder.append(", thumbnails size: ");
      List<byte[]> thumbnails = this.thumbnails;
      builder.append(thumbnails != null ? Integer.valueOf(thumbnails.size()) : null);
      builder.append(", remotePackageName: ");
      builder.append(this.remotePackageName);
      builder.append(", action: ");
      builder.append(this.action);
      builder.append(", extendData: ");
      builder.append(this.extendData);
      builder.append("}");
      return builder.toString();
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.dataType);
      dest.writeInt(this.dataStructure);
      // writeTypedList writes -1 for a null list, which createTypedArrayList reads back as null.
      dest.writeTypedList(this.uriList);
      dest.writeByteArray(this.content);
      dest.writeString(this.providerUri);
      dest.writeString(this.providerId);
      dest.writeInt(this.providerTotalNum);
      dest.writeString(this.title);
      dest.writeString(this.subTitle);
      dest.writeTypedList(this.thumbnailUris);
      // The thumbnails list has its own encoding: a count, or -1 for a null list, then for each
      // entry -1 for null or its length followed by the array. For a list holding a 2-byte array
      // and then null, that is 2, 2, the array, -1.
      ArrayList<byte[]> thumbnails = this.thumbnails;
      if (thumbnails == null) {
         dest.writeInt(-1);
      } else {
         dest.writeInt(thumbnails.size());
         for (byte[] thumbnail : thumbnails) {
            // A null entry is written as -1 so the reader can restore it
            if (thumbnail == null) {
               dest.writeInt(-1);
               continue;
            }
            dest.writeInt(thumbnail.length);
            dest.writeByteArray(thumbnail);
         }
      }

      dest.writeString(this.remotePackageName);
      dest.writeString(this.action);
      dest.writeBundle(this.extendData);
   }

   /**
    * Copies only the type, structure, content, titles, package name and action; URIs, provider
    * fields and extendData stay null and providerTotalNum stays 0.
    */
   public ObneNoData(ShareData shareData) {
      this.dataType = shareData.dataType;
      this.dataStructure = shareData.dataStructure;
      this.uriList = null;
      this.content = shareData.content;
      this.providerUri = null;
      this.providerId = null;
      this.providerTotalNum = 0;
      this.title = shareData.title;
      this.subTitle = shareData.subTitle;
      this.thumbnailUris = null;
      List<?> thumbnails = shareData.thumbnailUris;
      // The first element is cast to byte[], so a non-byte[] entry throws ClassCastException; a
      // null or empty list leaves thumbnails null, later written as -1.
      if (thumbnails != null && !thumbnails.isEmpty()) {
         // Only the first thumbnail is kept
         ArrayList<byte[]> list = new ArrayList<>();
         list.add((byte[]) shareData.thumbnailUris.get(0));
         this.thumbnails = list;
      } else {
         this.thumbnails = null;
      }

      this.remotePackageName = shareData.remotePackageName;
      this.action = shareData.action;
      this.extendData = null;
   }

   /**
    * Reads fields in exactly the order writeToParcel writes them.
    */
   public ObneNoData(Parcel parcel) {
      this.dataType = parcel.readInt();
      this.dataStructure = parcel.readInt();
      Parcelable.Creator<Uri> uriCreator = Uri.CREATOR;
      this.uriList = parcel.createTypedArrayList(uriCreator);
      this.content = parcel.createByteArray();
      this.providerUri = parcel.readString();
      this.providerId = parcel.readString();
      this.providerTotalNum = parcel.readInt();
      this.title = parcel.readString();
      this.subTitle = parcel.readString();
      this.thumbnailUris = parcel.createTypedArrayList(uriCreator);
      int thumbnailCount = parcel.readInt();
      ArrayList<byte[]> thumbnails = null;
      // -1 marks a null list; any other count presizes the new list.
      if (thumbnailCount != -1) {
         thumbnails = new ArrayList<>(thumbnailCount);
         for (int index = 0; index < thumbnailCount; index++) {
            // Any value other than -1 is discarded here, because createByteArray reads the array's
            // own length that writeByteArray stored after it.
            if (parcel.readInt() == -1) {
               thumbnails.add(null);
            } else {
               thumbnails.add(parcel.createByteArray());
            }
         }
      }

      this.thumbnails = thumbnails;
      this.remotePackageName = parcel.readString();
      this.action = parcel.readString();
      // The class loader lets Parcelable values inside the bundle be recreated.
      this.extendData = parcel.readBundle(ObneNoData.class.getClassLoader());
   }

   public static final class Creator implements Parcelable.Creator<ObneNoData> {
      @Override
      public ObneNoData createFromParcel(Parcel parcel) {
         return new ObneNoData(parcel);
      }

      @Override
      public ObneNoData[] newArray(int size) {
         // Returns an array of nulls of the requested size for Parcel's typed-array support.
         return new ObneNoData[size];
      }
   }
}
