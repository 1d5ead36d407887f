package app.consent;

interface ConsentConfigAccess {
}
