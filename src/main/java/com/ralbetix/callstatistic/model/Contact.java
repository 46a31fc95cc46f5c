package com.ralbetix.callstatistic.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Representation of a user contact. The identity of the class is based on the id, the display name and the avatar uri.
 */
@SuppressWarnings("unused")
public final class Contact implements Parcelable
{
	/**
	 * Marks a contact that is not linked to the contacts database. associatedContact does not
	 * reject this value, so passing -1 gives a contact where isAssociatedContact is false.
	 */
	public static final long INVALID_ID = -1;

	private final long iId;
	private final String iDisplayName;

	@Nullable
	private final Uri iAvatarUri;

	private Contact(long id, @NonNull String displayName, @Nullable Uri avatarUri)
	{
		iId = id;
		iDisplayName = displayName;
		iAvatarUri = avatarUri;
	}

	/**
	 * Fields must be read in the same order writeToParcel writes them: id, name, then avatar.
	 */
	protected Contact(Parcel in)
	{
		iId = in.readLong();
		iDisplayName = in.readString();
		// The Uri class loader is needed to unmarshal the avatar, which may be null.
		iAvatarUri = in.readParcelable(Uri.class.getClassLoader());
	}

	/**
	 * Creates a new contact that is associated with the known contacts database.
	 * This contact should have a valid id in this case.
	 *
	 * @param id contact id
	 * @param displayName the name of the contact for display purpose
	 * @param avatarUri uri to avatar of the contact
	 * @return valid contact.
	 */
	@NonNull
	public static Contact associatedContact(long id, @NonNull String displayName, @Nullable Uri avatarUri)
	{
		return new Contact(id, displayName, avatarUri);
	}

	/**
	 * Creates a new contact that is not associated with the known contacts database.
	 * This contact has an invalid id and only the display name is present.
	 *
	 * @param displayName the name of this contact for display purpose
	 * @return isolated contact which cannot be associated with the contacts database.
	 */
	@NonNull
	public static Contact invalidContact(@NonNull String displayName)
	{
		return new Contact(INVALID_ID, displayName, null);
	}

	public boolean isAssociatedContact()
	{
		return iId != INVALID_ID;
	}

	public long getId()
	{
		return iId;
	}

	@NonNull
	public String getDisplayName()
	{
		return iDisplayName;
	}

	@Nullable
	public Uri getAvatarUri()
	{
		return iAvatarUri;
	}

	@Override
	public String toString()
	{
		// omitNullValues leaves out "avatar" when it is null, as for every contact made by
		// invalidContact.
		return MoreObjects.toStringHelper(this)
			.omitNullValues()
			.add("id", iId)
			.add("name", iDisplayName)
			.add("avatar", iAvatarUri)
			.toString();
	}

	@Override
	public int hashCode()
	{
		// Uses the same three fields as equals. Two contacts with the same id but different
		// avatars are neither equal nor expected to share a hash.
		return Objects.hashCode(iId, iDisplayName, iAvatarUri);
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;

		if (!(other instanceof Contact))
			return false;

		Contact that = (Contact) other;
		return that.iId == iId
			&& Objects.equal(that.iDisplayName, iDisplayName)
			&& Objects.equal(that.iAvatarUri, iAvatarUri);
	}

	public static final Creator<Contact> CREATOR = new Creator<Contact>()
	{
		@Override
		public Contact createFromParcel(Parcel in)
		{
			return new Contact(in);
		}

		@Override
		public Contact[] newArray(int size)
		{
			return new Contact[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match the Parcel constructor. Reordering fields corrupts contacts
		// read back from a parcel.
		dest.writeLong(iId);
		dest.writeString(iDisplayName);
		dest.writeParcelable(iAvatarUri, flags);
	}

	@Override
	public int describeContents()
	{
		// The parcel holds no file descriptors.
		return 0;
	}
}
