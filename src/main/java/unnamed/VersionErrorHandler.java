package unnamed;

final class VersionErrorHandler implements ErrorListener {
    final VersionUpdater owner;

    VersionErrorHandler(final VersionUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(final RequestError requestError) {
    }
}
