package net.lanlavia.app.liveeventsetup;

public interface ActivityFragmentContract
{
    public interface GetPresenter
    {
        LiveEventSetupPresenter getPresenter();
    }
}
