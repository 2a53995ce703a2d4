/*
 * Builds a news URL and sends one HTTP GET to it when run; the response is never read. The host
 * comes from the newsHost system property or a built-in default, and the query carries
 * game.marketName, this package's name, game.language and clientNewsId 0.
 */
package com.prilanor.sideshooter;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class NewsFetcher implements Runnable
{
	
	final SideShooter game;

	
	NewsFetcher(SideShooter game)
	{
		this.game = game;
	}

	@Override
	public final void run()
	{
        try 
        {
        	String packageName = this.getClass().getPackage().getName();
        	String url = "http://" + System.getProperty("newsHost", "www.news-service.example") + "/client/news.php?platform=" + game.marketName + "&game=" + packageName+"&language="+game.language+"&clientNewsId=0";
            HttpGet request = new HttpGet(url);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpClient.execute(request);
        
        } catch (Exception e) {
        }
	}	
}
