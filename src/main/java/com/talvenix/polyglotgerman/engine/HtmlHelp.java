/*
 * Shows a localized HTML help page from the assets in a WebView and plays MP3 assets that the page
 * links to. onCreate builds the asset name from the "fileName" extra plus a language suffix, loads
 * and patches the HTML, and installs HelpWebViewClient, which calls back into playAudio for mp3
 * links. Only one MediaPlayer is kept at a time: each playAudio call releases the previous player,
 * and onDestroy releases the last one.
 */
package com.talvenix.polyglotgerman.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.webkit.WebView;

import com.talvenix.polyglotgerman.Program;
import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.model.Language;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

import java.io.IOException;
import java.io.InputStream;

public class HtmlHelp extends android.support.v7.app.AppCompatActivity {
    private WebView     webView;
    private MediaPlayer mediaPlayer;

    // Читает текстовый ассет целиком (UTF-8)
    public static String readAsset( Context context, String fileName ) throws IOException {
        try( InputStream stream = context.getAssets().open( fileName ) ) {
            // The buffer is sized by available() and filled by a single read call; the bytes are
            // then decoded as UTF-8.
            byte[] buffer = new byte[stream.available()];
            stream.read( buffer );
            return new String( buffer, "utf-8" );
        }
    }

    /**
     * The link URL is passed unchanged to openFd as an asset path. If opening or preparing fails,
     * the stack trace is printed and nothing plays, and the previous player has already been
     * released by then.
     */
    void playAudio( String url ) {
        try {
            // Уничтожить старый плейер
            if( mediaPlayer != null ) {
                // The old player is reset and released before a new one is made, so a new link
                // stops the sound that is already playing.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Создать новый плейер
            AssetFileDescriptor assetFileDescriptor = getAssets().openFd( url );
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource( assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength() );
            // The descriptor can be closed here because setDataSource has already been given its
            // file, offset and length.
            assetFileDescriptor.close();
            // prepare is synchronous, so start can follow it directly.
            mediaPlayer.prepare();

            // Воспроизвести
            mediaPlayer.start();
        }
        catch( IOException exception ) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        ThemeUtils.applyTheme( this );
        super.onCreate( savedInstanceState );

        setContentView( R.layout.html_help );
        webView = (WebView)findViewById( R.id.helpWebView );
        webView.setWebViewClient( new HelpWebViewClient( this ) );
        webView.getSettings().setBuiltInZoomControls( true );

        // Собрать имя файла
        String fileName = getIntent().getStringExtra( "fileName" );
        Language language = Program.getLocale();
        // Russian uses the bare name; for any other language a "-" and the language value are
        // added before ".html" is appended below.
        if( language != Language.ru ) {
            fileName = fileName + "-" + language;
        }

        // Прочитать HTML из ассета
        try {
            // If the asset is missing, the IOException is printed and the page stays blank, with
            // no fallback to the unsuffixed file. After loading, the CSS rule "android
            // {display:none;}" is removed so that content hidden by it becomes visible.
            String html = readAsset( this, fileName + ".html" );

            // Исправить HTML
            html = html.replace( "android {display:none;}", "" );

            // Показать HTML
            webView.loadDataWithBaseURL( null, html, "text/html", "utf-8", null );
        }
        catch( IOException exception ) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the last player so it does not outlive the activity.
        if( mediaPlayer != null ) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }
}
