/*
 * Renders content-type 8 chat messages as a file card showing a name, an optional size and a
 * tappable area that opens the file. Binding starts in setupFileLayout, which sizes and aligns the
 * bubble and reads url, name and size through parseFileInfo. It then reapplies the bubble style
 * and attaches one shared click listener. A tap goes through handleFileClick, which passes the
 * stored address to ApiConfig.getShowUrl, and then openUrl, which fires an ACTION_VIEW intent. A
 * blank address or a failed launch ends in a toast instead of an exception.
 */
package app.chat.file

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.ToastManager
import com.alibaba.fastjson.JSON
import com.chat.base.config.ApiConfig
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKChatIteMsgFromType
import com.chat.base.views.BubbleLayout
import com.chat.uikit.ChatIds
import com.chat.uikit.ChatLayouts
import com.chat.uikit.ChatStrings
import com.xinbida.wukongim.entity.WKMsg
import com.xinbida.wukongim.msgmodel.WKMediaMessageContent
import app.chat.msgitem.ChatMessageItem

/**
 * 文件消息 Provider
 */
class FileMessageProvider : WKChatBaseProvider() {

    override fun getContentType(): Int = 8

    override fun onCreateView(parentView: ViewGroup, from: WKChatIteMsgFromType): View {
        return LayoutInflater.from(context).inflate(ChatLayouts.chatItemFile, parentView, false)
    }

    override fun bindBubbleStyle(parentView: View, uiChatMsgItemEntity: ChatMessageItem, from: WKChatIteMsgFromType) {
        super.bindBubbleStyle(parentView, uiChatMsgItemEntity, from)
        val prevMsg = uiChatMsgItemEntity.previousMsg
        val msg = uiChatMsgItemEntity.wkMsg

        // The previous, current and next messages are all passed so the bubble background can
        // change with its neighbours in the list.
        val bubbleType = getBgType(prevMsg, msg, uiChatMsgItemEntity.nextMsg)
        parentView.findViewById<BubbleLayout>(ChatIds.bubbleLayout)
            .setBgType(bubbleType, from, contentType)
    }

    override fun onBindView(position: Int, parentView: View, uiChatMsgItemEntity: ChatMessageItem, from: WKChatIteMsgFromType) {
        super.onBindView(position, parentView, uiChatMsgItemEntity, from)
        val view = parentView.findViewById<View>(ChatIds.bubbleLayout)
        // Content binding is applied to the bubble view found after the base binding has run, not
        // to the whole item view.
        bindContentView(view, uiChatMsgItemEntity)
    }

    override fun setupFileLayout(position: Int, parentView: View, uiChatMsgItemEntity: ChatMessageItem, from: WKChatIteMsgFromType) {
        val fileLayout = parentView.findViewById<LinearLayout>(ChatIds.fileLayout)
        val params = fileLayout.layoutParams
        // The card width comes from getFileWidth and is written into the existing layout params
        // object.
        params.width = getFileWidth(from, uiChatMsgItemEntity)

        val bubbleContainer = parentView.findViewById<BubbleLayout>(ChatIds.bubbleLayout)
        // Only RECEIVED aligns to START; every other from-type aligns to END.
        val gravity = if (from === WKChatIteMsgFromType.RECEIVED) Gravity.START else Gravity.END
        bubbleContainer.setGravity(gravity)

        val tvFileName = parentView.findViewById<TextView>(ChatIds.fileNameTv)
        val tvFileSize = parentView.findViewById<TextView>(ChatIds.fileSizeTv)
        val ivIcon = parentView.findViewById<ImageView>(ChatIds.fileIconIv)

        val curMsg = uiChatMsgItemEntity.wkMsg
        val (fileUrl, rawName, fileSize) = parseFileInfo(curMsg)

        // A blank or missing name shows the localized default file name instead of an empty label.
        val fileName = if (TextUtils.isEmpty(rawName)) context.getString(ChatStrings.defaultFileName) else rawName
        tvFileName.text = fileName

        // A size of 0 means the size was missing or unreadable, so the size row is hidden. A value
        // such as 1500000 is turned into a readable megabyte string by the platform formatter.
        if (fileSize > 0) {
            tvFileSize.visibility = View.VISIBLE
            tvFileSize.text = Formatter.formatFileSize(context, fileSize)
        } else {
            tvFileSize.visibility = View.GONE
        }

        // The bubble style is applied again after the width and gravity changes, so the background
        // matches the resized card.
        bindBubbleStyle(parentView, uiChatMsgItemEntity, from)

        // The listener captures the url parsed at bind time. The same instance serves both the
        // icon and the content area.
        val onFileClick = View.OnClickListener {
            handleFileClick(fileUrl, this@FileMessageProvider, it)
        }
        ivIcon.setOnClickListener(onFileClick)
        parentView.findViewById<View>(ChatIds.fileContentView).setOnClickListener(onFileClick)
    }

    /**
     * 从 WKMsg 解析出 fileUrl、fileName、fileSize（兼容 WKMediaMessageContent 与 content 内 JSON）
     */
    private fun parseFileInfo(msg: WKMsg): Triple<String, String, Long> {
        // The url is taken first from the media content, then from the JSON "url" key, and last
        // from the local path. The name is read from "name" with "file_name" as a fallback, both
        // trimmed.
        val content = msg.baseContentMsgModel as? WKMediaMessageContent
        var fileUrl = if (content != null && !TextUtils.isEmpty(content.url)) content.url else ""
        var fileName = ""
        var fileSize = 0L
        if (!TextUtils.isEmpty(msg.content)) {
            try {
                val json = JSON.parseObject(msg.content)
                if (json != null) {
                    if (TextUtils.isEmpty(fileUrl)) fileUrl = json.getString("url") ?: ""
                    fileName = json.getString("name")?.trim() ?: ""
                    if (fileName.isEmpty()) fileName = json.getString("file_name")?.trim() ?: ""
                    // The size is read only when the key exists, so a missing key leaves it at 0.
                    if (json.containsKey("size")) fileSize = json.getLongValue("size")
                }
            } catch (e: Exception) {
                // 解析失败用默认值
            }
        }
        // The local path is used only when neither the media content nor the JSON gave a remote
        // url.
        if (TextUtils.isEmpty(fileUrl) && content != null && !TextUtils.isEmpty(content.localPath)) {
            fileUrl = content.localPath
        }
        return Triple(fileUrl, fileName, fileSize)
    }

    private fun handleFileClick(fileUrl: String, provider: FileMessageProvider, v: View) {
        if (TextUtils.isEmpty(fileUrl)) {
            // With no address there is nothing to open, so the user gets a toast and no intent is
            // built.
            ToastManager.getInstance().show(provider.context.getString(ChatStrings.fileUrlEmpty))
            return
        }
        val url = ApiConfig.getShowUrl(fileUrl)
        provider.openUrl(url)
    }

    private fun openUrl(url: String) {
        // Emptiness is checked again because the string returned by getShowUrl is what gets
        // opened.
        if (TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show(context.getString(ChatStrings.fileUrlEmpty))
            return
        }
        try {
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(webIntent)
        } catch (e: Exception) {
            // Any launch failure, such as no app handling the URI, is reported as a toast.
            ToastManager.getInstance().show(context.getString(ChatStrings.openFileFailed))
        }
    }
}
