/*
 * Runnable that sends one HTTP GET for news through Apache HttpClient and ignores the response;
 * every exception is caught, so a failed request has no visible effect.
 */
package com.prilanor.sideshooter;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FetchNewsTask implements Runnable
{
    final GameLayer layer;

    FetchNewsTask(GameLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public final void run()
    {
        try
        {
            DefaultHttpClient client = new DefaultHttpClient();
            // The host comes from the newsHost system property and falls back to a built-in
            // default when that property is unset.
            HttpGet request = new HttpGet("http://" + System.getProperty("newsHost", "www.news-server.example") + "/client/news.php?platform=android&game=monstershootoutquitbanner&language=en&clientNewsId=0");
            client.execute(request);
        }
        catch (Exception e)
        {
        }
    }
}
