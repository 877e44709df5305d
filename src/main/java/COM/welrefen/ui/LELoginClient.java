package COM.welrefen.ui;

//--------------------------------------------------------------------
// LELoginClient
//
// DESCRIPTION
//   Implemented by those who log in with what an LEConnectDialog
//   asks for.
//--------------------------------------------------------------------
public interface LELoginClient
{
    public void loginTo(String host, String user, String password);
}
