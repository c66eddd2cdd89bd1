/*
 * Reads contacts from the device contacts provider into Contact objects: either every contact, or
 * the single contact a Uri points to. Both methods follow the same path. They query contact rows
 * and take each row's id and display name. They then run a second query on the phone table,
 * filtered by that id, and add each number with dashes and spaces removed. The caller must already
 * hold contacts read permission. Each cursor that is opened is closed before the method returns.
 */
package com.lanradex.appointment.helper

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

import com.lanradex.appointment.entity.Contact

object ContactReader {
    /**
     * Returns an empty list when the query gives a null cursor. A contact with no phone numbers is
     * still added, with an empty phones list.
     */
    fun getAllContacts(context: Context): List<Contact> {
        val contacts = mutableListOf<Contact>()
        val cursorContacts = context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            null,
            null,
            null,
            null
        )
        while (cursorContacts != null && cursorContacts.moveToNext()) {
            val contact = Contact()
            val contactId =
                    cursorContacts.getString(cursorContacts.getColumnIndex(ContactsContract.Contacts._ID))
            val displayName =
                    cursorContacts.getString(cursorContacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
            // A missing display name is stored as an empty string.
            contact.name = displayName ?: ""
            // One phone query runs per contact row, so the cost grows with the number of contacts.
            // The selection matches phone rows whose contact id equals this row's id.
            val cursorPhones = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                null,
                null
            )
            while (cursorPhones != null && cursorPhones.moveToNext()) {
                val phone =
                        cursorPhones.getString(cursorPhones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                // Strips formatting, e.g. "138-1234 5678" becomes "13812345678". Other characters,
                // such as a leading +, are kept.
                contact.phones.add(phone.replace("-", "").replace(" ", ""))
            }
            contacts.add(contact)
            cursorPhones?.close()
        }
        cursorContacts?.close()
        return contacts
    }

    /**
     * Reads only the first row of the cursor for data, so data must expose the _ID and
     * DISPLAY_NAME columns. Returns null when the query gives no cursor or no rows.
     */
    fun getContactByUri(context: Context, data: Uri): Contact? {
        var contact: Contact? = null
        val cursorContacts =
                context.contentResolver.query(data, null, null, null, null)
        if (cursorContacts != null && cursorContacts.moveToFirst()) {
            contact = Contact()
            val contactId =
                    cursorContacts.getString(cursorContacts.getColumnIndex(ContactsContract.Contacts._ID))
            val displayName =
                    cursorContacts.getString(cursorContacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
            contact.name = displayName ?: ""
            val cursorPhones = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                null,
                null
            )
            while (cursorPhones != null && cursorPhones.moveToNext()) {
                val phone =
                        cursorPhones.getString(cursorPhones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                contact.phones.add(phone.replace("-", "").replace(" ", ""))
            }
            cursorPhones?.close()
        }
        cursorContacts?.close()
        return contact
    }
}
