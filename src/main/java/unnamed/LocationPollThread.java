/*
 * Sends message 1 with the current time to the service's poll handler every pollInterval
 * milliseconds, for as long as the service's running flag stays set.
 */
package unnamed;

public final class LocationPollThread extends Thread
{
	private LocationService service;

	LocationPollThread (final LocationService service)
	{
		this.service = service;
	}

	public final void run ( )
	{
		try
		{
			while (this.service.running)
			{
				LocationService.sendLocationMessage (this.service, this.service.pollHandler, 1, System.currentTimeMillis ( ));

				try
				{
					Thread.sleep (this.service.pollInterval);
				}
				catch (Exception ex) {}
			}
		}
		catch(Exception ex) {}
	}
}
