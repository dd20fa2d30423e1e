// Stand-in for the meeting SDK's encryption page headers (us.zoom.proguard.EncryptHeaderFactory), which no registry
// serves: each page's title and prompt rows.
package us.zoom.proguard

import android.content.Context

import us.zoom.videomeetings.R

object EncryptHeaderFactory {
    private fun headers(context: Context, title: Int, prompt: Int): List<EncryptListItem> =
        listOf(EncryptHeaderItem(context.getString(title), true), EncryptHeaderItem(context.getString(prompt), false))

    @JvmStatic
    fun createHistoryHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_history_title, R.string.zm_encrypt_data_header_history_prompt)

    @JvmStatic
    fun createVoicemailAccessHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_voicemail_access_title, R.string.zm_encrypt_data_header_voicemail_access_prompt)

    @JvmStatic
    fun createNewKeysHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_new_keys_title, R.string.zm_encrypt_data_header_new_keys_prompt)

    @JvmStatic
    fun createBackupKeyHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_backup_key_title, R.string.zm_encrypt_data_header_backup_key_prompt)

    @JvmStatic
    fun createDataLostHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_data_lost_title, R.string.zm_encrypt_data_header_data_lost_prompt)

    @JvmStatic
    fun createNewAccountAndDevicesHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_new_account_and_devices_title, R.string.zm_encrypt_data_header_new_account_and_devices_prompt)

    @JvmStatic
    fun createNewAccountHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_new_account_title, R.string.zm_encrypt_data_header_new_account_prompt)

    @JvmStatic
    fun createNewDevicesAndKeysHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_new_devices_and_keys_title, R.string.zm_encrypt_data_header_new_devices_and_keys_prompt)

    @JvmStatic
    fun createNewDevicesHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_new_devices_title, R.string.zm_encrypt_data_header_new_devices_prompt)

    @JvmStatic
    fun createRemoveDevicesHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_remove_devices_title, R.string.zm_encrypt_data_header_remove_devices_prompt)

    @JvmStatic
    fun createAccountHeaders(context: Context) =
        headers(context, R.string.zm_encrypt_data_header_account_title, R.string.zm_encrypt_data_header_account_prompt)
}
